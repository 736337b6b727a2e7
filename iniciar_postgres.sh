#!/usr/bin/env bash
# Starts a local PostgreSQL server as utilidades.bbdd expects it, unless one already answers on
# 127.0.0.1:5432: superuser postgres with an empty password (trust), C locale and UTF8.
# Run as root: it may install Debian's postgresql, and initdb must run as the postgres user.
set -euo pipefail
pg_isready -q -h 127.0.0.1 -p 5432 2>/dev/null && exit 0
bin() { ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1; }
if [ ! -x "$(bin)/initdb" ]; then
    apt-get update && apt-get install -y postgresql
fi
datos=/tmp/utilidades_bbdd_postgres
if [ ! -f "$datos/PG_VERSION" ]; then
    install -d -o postgres -g postgres -m 700 "$datos"
    runuser -u postgres -- "$(bin)/initdb" -D "$datos" -U postgres --auth=trust --locale=C --encoding=UTF8
fi
runuser -u postgres -- "$(bin)/pg_ctl" -D "$datos" -l "$datos/servidor.log" -w start \
    -o "-c listen_addresses=127.0.0.1 -p 5432 -k /tmp"
