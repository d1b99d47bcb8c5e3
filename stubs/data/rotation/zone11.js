var smaadZone = {"size":{"x":300,"y":250}};
