<html><body><a href="${base}click/?zoneid=11&adid=r5" target="_blank"><img src="${base}core/image.png"></a></body></html>
