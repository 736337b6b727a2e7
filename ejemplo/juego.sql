-- Tabla de ejemplo: se borra primero para que el ejemplo pueda repetirse
DROP TABLE IF EXISTS jugador;

CREATE TABLE jugador (id SERIAL PRIMARY KEY,
    nombre VARCHAR(40) NOT NULL, puntos INTEGER);
INSERT INTO jugador (nombre, puntos) VALUES ('Ana', 10), ('Luis', NULL);
