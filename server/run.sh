#!/usr/bin/env bash
# server/run.sh start|stop: a private PostgreSQL 15 cluster on 127.0.0.1:54329, made anew at each start,
# and the Parse Server (config.json) on 127.0.0.1:1337. Run as root; PostgreSQL runs as user postgres.
set -e
cd "$(dirname "$0")"
PG=/usr/lib/postgresql/15/bin
RUN=/tmp/catstick-server
case "$1" in
start)
  rm -rf "$RUN" && mkdir -p "$RUN/pg" && chown postgres "$RUN/pg"
  runuser -u postgres -- $PG/initdb -D "$RUN/pg" -U postgres -A trust >/dev/null
  runuser -u postgres -- $PG/pg_ctl -D "$RUN/pg" -o "-p 54329 -k $RUN/pg -c listen_addresses=127.0.0.1" -l "$RUN/pg/log" -w start
  node_modules/.bin/parse-server config.json >"$RUN/parse.log" 2>&1 &
  echo $! >"$RUN/parse.pid"
  for i in $(seq 60); do curl -sf http://127.0.0.1:1337/parse/health >/dev/null && exit 0; sleep 1; done
  cat "$RUN/parse.log"; exit 1 ;;
stop)
  pid=$(cat "$RUN/parse.pid") && kill "$pid" && while kill -0 "$pid" 2>/dev/null; do sleep 0.2; done
  runuser -u postgres -- $PG/pg_ctl -D "$RUN/pg" -m fast stop ;;
*)
  echo "usage: $0 start|stop"; exit 2 ;;
esac
