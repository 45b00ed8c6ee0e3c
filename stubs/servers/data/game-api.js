window.lzGameApi = {gid: 101, coin: function () { mapp.invoke('H5GameBridge', 'palyCoinSound', []); }};
