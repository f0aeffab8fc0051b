{
  "list_banner": [
    {"title": "Trade fair", "lurl": "0", "url_name": "gongsi_opt", "url_id": "12"},
    {"title": "Industry portal", "lurl": "1", "url": "www.example.com"},
    {"title": "Spring offers", "lurl": "2"}
  ],
  "list_banner2": [
    {"title": "Members", "instructions": "Member shops", "color": "#3F51B5", "lurl": "0", "url_name": "member_opt", "url_id": "1"},
    {"title": "News", "instructions": "Industry news", "color": "#009688", "lurl": "0", "url_name": "news_opt", "url_id": "2"},
    {"title": "Companies", "instructions": "Company products", "color": "#795548", "lurl": "0", "url_name": "gongsi_opt", "url_id": "3"},
    {"title": "Website", "instructions": "Our website", "color": "#E91E63", "lurl": "1", "url": "http://www.example.com/"},
    {"title": "Exhibitions", "instructions": "Fairs this year", "color": "#FF5722", "lurl": "0", "url_name": "news_opt", "url_id": "5"},
    {"title": "Suppliers", "instructions": "Find suppliers", "color": "#673AB7", "lurl": "0", "url_name": "member_opt", "url_id": "6"},
    {"title": "Products", "instructions": "New products", "color": "#4CAF50", "lurl": "0", "url_name": "gongsi_opt", "url_id": "7"},
    {"title": "Forum", "instructions": "Talk with peers", "color": "#607D8B", "lurl": "1", "url": "www.example.org"}
  ],
  "list_news": [
    {"id": "101", "title": "Prices steady in the third quarter"},
    {"id": "102", "title": "New standard for packaging published"},
    {"id": "103", "title": "Regional fair opens next month"}
  ]
}
