// Stand-in for the outside services that Visit Skopje calls and that can't be had here: the
// weather service (current weather JSON, daily forecast XML, weather icons), the currency rates
// service and the places' SOAP 1.1 web service. One HTTP server on 127.0.0.1. The app's URLs stay
// as written; the JVM properties http.proxyHost / http.proxyPort point them at this server, so
// requests arrive in absolute form and are dispatched on host and path. Answers are computed from
// the data files beside this one.
// Start: node stubs/server.js [port]   (port 18080 when none is given)
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const file = (name) => fs.readFileSync(path.join(__dirname, name));
const weather = JSON.parse(file('weather.json'));
const rates = JSON.parse(file('rates.json')).rates;
const icon = file('icon.png');
const places = JSON.parse(file('items.json'));

const escape = (text) => String(text).replace(/&/g, '&amp;').replace(/</g, '&lt;')
  .replace(/>/g, '&gt;').replace(/"/g, '&quot;');

// Temperatures are kept in Celsius; units=imperial asks for Fahrenheit.
function temperature(celsius, units) {
  return units === 'imperial' ? Math.round((celsius * 9 / 5 + 32) * 100) / 100 : celsius;
}

function city(query) {
  return weather[(query.get('q') || '').toLowerCase()];
}

function currentWeather(query) {
  const place = city(query);
  if (!place) return [404, 'application/json', JSON.stringify({ cod: '404', message: 'city not found' })];
  const now = place.current;
  return [200, 'application/json', JSON.stringify({
    name: place.name,
    weather: [{ description: now.description, icon: now.icon }],
    main: { temp: temperature(now.temp, query.get('units')) },
  })];
}

// Attributes stand in the order the app reads them by position.
function dailyForecast(query) {
  const place = city(query);
  if (!place) return [404, 'application/xml', '<error>city not found</error>'];
  const units = query.get('units');
  const days = place.daily.slice(0, Math.max(0, parseInt(query.get('cnt'), 10) || 0));
  const today = new Date();
  const times = days.map((day, i) => {
    const date = new Date(today.getFullYear(), today.getMonth(), today.getDate() + i);
    const ymd = [date.getFullYear(), date.getMonth() + 1, date.getDate()]
      .map((part) => String(part).padStart(2, '0')).join('-');
    return `<time day="${ymd}">`
      + `<symbol number="${day.number}" name="${escape(day.description)}" var="${day.icon}"/>`
      + `<temperature day="${temperature(day.day, units)}" min="${temperature(day.min, units)}" max="${temperature(day.max, units)}"/>`
      + `<pressure unit="hPa" value="${day.pressure}"/>`
      + `<humidity value="${day.humidity}" unit="%"/></time>`;
  });
  return [200, 'application/xml', '<?xml version="1.0" encoding="UTF-8"?><weatherdata><location><name>'
    + escape(place.name) + '</name></location><forecast>' + times.join('') + '</forecast></weatherdata>'];
}

// The rate of one FromCurrency in ToCurrency, from the rates of both in the file's base currency.
function conversionRate(query) {
  const from = rates[query.get('FromCurrency')];
  const to = rates[query.get('ToCurrency')];
  if (!from || !to) return [400, 'text/plain', 'unknown currency'];
  return [200, 'text/xml', '<double xmlns="http://www.webserviceX.NET/">'
    + Math.round(to / from * 10000) / 10000 + '</double>'];
}

// The SOAP web service: operations by name, each from its parameters to a JSON value.
const listed = (item) => ({ idItem: item.id, item: item.name, image: item.image, quickInfo: item.quickInfo });

// Great-circle distance in km.
function distance(item, latitude, longitude) {
  const rad = Math.PI / 180;
  const a = Math.sin((item.latitude - latitude) * rad / 2) ** 2 + Math.cos(latitude * rad)
    * Math.cos(item.latitude * rad) * Math.sin((item.longitude - longitude) * rad / 2) ** 2;
  return 2 * 6371 * Math.asin(Math.sqrt(a));
}

const operations = {
  GetItemsByIdCategory: (p) => places.items.filter((i) => i.category === Number(p.idCategory)).map(listed),
  GetItemsByIdSubcategory: (p) => places.items.filter((i) => i.subcategory === Number(p.idSubcategory)).map(listed),
  Search: (p) => places.items.filter((i) => i.name.toLowerCase().includes(String(p.param).toLowerCase()))
    .map(listed),
  GetNearestItems: (p) => places.items
    .map((i) => ({ i, km: distance(i, Number(p.startLatitude), Number(p.startLongitude)) }))
    .sort((a, b) => a.km - b.km)
    .map(({ i, km }) => ({
      idItem: i.id, item: i.name, quickInfo: i.quickInfo,
      categoryImage: places.categories[i.category].image, category: places.categories[i.category].name,
      subcategory: places.subcategories[i.subcategory], distanceStr: km.toFixed(1) + ' km',
    })),
  GetItemDetailsByIdItem: (p) => places.items.filter((i) => i.id === Number(p.idItem) && i.details)
    .map((i) => ({
      webSite: i.details.webSite, email: i.details.email, latitude: String(i.latitude),
      longitude: String(i.longitude), quickInfo: i.quickInfo, address: i.details.address,
      longDescription: i.details.description, item: i.name,
    })),
};

const unescape = (text) => text.replace(/&lt;/g, '<').replace(/&gt;/g, '>').replace(/&quot;/g, '"')
  .replace(/&apos;/g, "'").replace(/&amp;/g, '&');

const envelope = (body) => '<?xml version="1.0" encoding="utf-8"?><soap:Envelope '
  + 'xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"><soap:Body>' + body + '</soap:Body></soap:Envelope>';

// The operation is the first element in the envelope's Body, its parameters the elements in it.
function soap(query, body) {
  const call = /<(?:\w+:)?Body[^>]*>\s*<(?:\w+:)?(\w+)[^>]*?(?:\/>|>([\s\S]*?)<\/(?:\w+:)?\1>)/.exec(body);
  if (!call || !operations[call[1]]) {
    return [500, 'text/xml', envelope('<soap:Fault><faultcode>soap:Client</faultcode><faultstring>'
      + 'unknown operation</faultstring></soap:Fault>')];
  }
  const params = {};
  for (const [, name, value] of (call[2] || '').matchAll(/<(?:\w+:)?(\w+)[^>]*>([^<]*)<\//g)) {
    params[name] = unescape(value);
  }
  const op = call[1];
  return [200, 'text/xml', envelope(`<${op}Response xmlns="http://tempuri.org/"><${op}Result>`
    + escape(JSON.stringify(operations[op](params))) + `</${op}Result></${op}Response>`)];
}

const routes = {
  'soap-service.example/WebService.asmx': soap,
  'api.openweathermap.org/data/2.5/weather': currentWeather,
  'api.openweathermap.org/data/2.5/forecast/daily': dailyForecast,
  'webservicex.net/currencyconvertor.asmx/ConversionRate': conversionRate,
};

http.createServer((request, response) => {
  let body = '';
  request.on('data', (chunk) => { body += chunk; });
  request.on('end', () => {
    const url = new URL(request.url, `http://${request.headers.host}`);
    const key = url.host + url.pathname;
    let answer;
    if (routes[key]) answer = routes[key](url.searchParams, body);
    else if (/^openweathermap\.org\/img\/w\/\w+\.png$/.test(key)) answer = [200, 'image/png', icon];
    else answer = [404, 'text/plain', 'not found'];
    response.writeHead(answer[0], { 'Content-Type': answer[1] });
    response.end(answer[2]);
  });
}).listen(parseInt(process.argv[2], 10) || 18080, '127.0.0.1');
