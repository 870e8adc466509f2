[{"id":1,"myID":2,"app_name":"Jeuream Colours","app_desc":"Learn the colours","app_icon_url":"https://webservice.example/AppsManager/icons/colours.png","market_url":"com.norvifen.colours"},
{"id":2,"myID":1,"app_name":"Jeuream Numbers","app_desc":"Count to ten","app_icon_url":"https://webservice.example/AppsManager/icons/numbers.png","market_url":"com.norvifen.numbers"}]
