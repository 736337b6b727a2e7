import java.sql.SQLException;
import utilidades.bbdd.Bd;
import utilidades.bbdd.Gestor_conexion_POSTGRE;

/**
 * Example caller: creates "juego", loads juego.sql into it, adds a row and prints every row.
 * Run from the project's root (see README.md).
 */
public class Ejemplo {

    public static void main(String[] args) throws SQLException {
        // Returns false, after logging the error, when "juego" already exists.
        System.out.println("juego creada: " + Bd.crearBBDD(true));
        Gestor_conexion_POSTGRE g = new Gestor_conexion_POSTGRE("juego", true);
        Bd.importar("ejemplo/juego.sql", g);
        Bd.consultaModificacion(g, "INSERT INTO jugador (nombre, puntos) VALUES ('Marta', 25);");
        for (String[] fila : Bd.consultaSelect(g, "SELECT id, nombre, puntos FROM jugador ORDER BY id;")) {
            System.out.println(String.join(" | ", fila));
        }
        g.cerrar_Conexion(true);
    }
}
