<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>游戏不存在</title></head>
<body style="font-family:sans-serif;text-align:center"><p>游戏不存在或已下线</p></body></html>
