var smaadZone = {"size":{"x":320,"y":50}};
