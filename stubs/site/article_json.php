[
  {"ptsid": "3", "name": "Headlines"},
  {"ptsid": "4", "name": "Markets", "list": [{"ptsid": "41", "name": "Prices"}, {"ptsid": "42", "name": "Trade"}]},
  {"ptsid": "5", "name": "Policy"},
  {"ptsid": "6", "name": "Technology"},
  {"ptsid": "7", "name": "Events"}
]
