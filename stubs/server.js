// Stand-in for the shop server, which is not in this repo: json-server keeps the items in memory.
const jsonServer = require('json-server');
const port = process.argv[2] || 8080;
const server = jsonServer.create();
server.use('/shop-1.0-SNAPSHOT/api', jsonServer.router({ items: [] }));
server.listen(port, () => console.log(`Shop stand-in listening on port ${port}`));
