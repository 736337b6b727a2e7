/*
 * JUnit 4 tests for Bd's static helpers and Gestor_conexion_POSTGRE, run against a local
 * PostgreSQL server. Before each test a new connection to the "postgres" database is opened, and
 * it is closed after the test. The tests cover connecting by database name or by URL, user and
 * password, and failing on a missing database. They also check that "juego" is created only once,
 * importing a SQL script, modifications that report success as a boolean, and SELECTs that return
 * rows as string arrays.
 */
package utilidades.bbdd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs against the local server that iniciar_postgres.sh starts. */
public class BdTest {

    private Gestor_conexion_POSTGRE g;

    @Before
    public void conectar() throws SQLException {
        g = new Gestor_conexion_POSTGRE("postgres", false);
    }

    @After
    public void cerrar() {
        // conectaPorNombreYCierra has already closed this connection, so in that test
        // cerrar_Conexion runs twice.
        g.cerrar_Conexion(false);
    }

    @Test
    public void conectaPorNombreYCierra() throws SQLException {
        assertTrue(g.conn1.isValid(5));
        g.cerrar_Conexion(false);
        assertTrue(g.conn1.isClosed());
    }

    @Test
    public void conectaConUrlUsuarioYClave() throws SQLException {
        Gestor_conexion_POSTGRE otro =
                new Gestor_conexion_POSTGRE("jdbc:postgresql://127.0.0.1:5432/", "postgres", "postgres", "", false);
        assertTrue(otro.conn1.isValid(5));
        otro.cerrar_Conexion(false);
    }

    @Test(expected = SQLException.class)
    public void bbddInexistenteLanzaError() throws SQLException {
        new Gestor_conexion_POSTGRE("no_existe", false);
    }

    @Test
    public void creaJuegoSoloSiNoExiste() {
        // FORCE ends other sessions on "juego", so the first crearBBDD finds no database and
        // returns true, and the second returns false.
        assertTrue(Bd.consultaModificacion(g, "DROP DATABASE IF EXISTS juego WITH (FORCE);"));
        assertTrue(Bd.crearBBDD(false));
        assertArrayEquals(new String[][] {{"C", "UTF8"}}, Bd.consultaSelect(g,
                "SELECT datcollate, pg_encoding_to_char(encoding) FROM pg_database WHERE datname = 'juego';"));
        assertFalse(Bd.crearBBDD(false));
    }

    @Test
    public void importaSaltandoComentariosYUniendoLineas() throws Exception {
        File script = File.createTempFile("prueba", ".sql");
        script.deleteOnExit();
        // Only the INSERT's row must appear, so the two-line CREATE has to be joined into one
        // statement, and the comment, blank and single-dash lines skipped.
        Files.writeString(script.toPath(), "-- comentario\n\nCREATE TEMP TABLE t (a INTEGER,\n  b TEXT);\n"
                + "- línea saltada\nINSERT INTO t VALUES (1, 'uno');\n");
        Bd.importar(script.getPath(), g);
        assertArrayEquals(new String[][] {{"1", "uno"}}, Bd.consultaSelect(g, "SELECT a, b FROM t;"));
        // A missing file is only reported.
        Bd.importar(script.getPath() + ".no_existe", g);
    }

    @Test
    public void consultaModificacion() {
        // TEMP tables are dropped when the session closes, so nothing is left behind between
        // tests.
        assertTrue(Bd.consultaModificacion(g, "CREATE TEMP TABLE m (a INTEGER);"));
        assertTrue(Bd.consultaModificacion(g, "INSERT INTO m VALUES (7);"));
        assertArrayEquals(new String[][] {{"7"}}, Bd.consultaSelect(g, "SELECT a FROM m;"));
        // A failing statement yields false rather than an exception.
        assertFalse(Bd.consultaModificacion(g, "INSERT INTO no_existe VALUES (1);"));
    }

    @Test
    public void consultaSelect() {
        // Numbers come back as their text and SQL NULL as Java null.
        assertArrayEquals(new String[][] {{"1", null}, {"2", "dos"}},
                Bd.consultaSelect(g, "SELECT * FROM (VALUES (1, NULL), (2, 'dos')) AS v ORDER BY 1;"));
        // An empty result and a failed query both give null.
        assertNull(Bd.consultaSelect(g, "SELECT 1 WHERE false;"));
        assertNull(Bd.consultaSelect(g, "SELECT * FROM no_existe;"));
    }
}
