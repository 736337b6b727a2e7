/*
 * Opens a JDBC connection to PostgreSQL and keeps it in conn1, which Bd reads directly. Callers
 * build an instance, which either connects or throws SQLException, then use conn1, then call
 * cerrar_Conexion. Two constructors differ only in how the address and credentials are chosen.
 */
package utilidades.bbdd;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Gestor_conexion_POSTGRE {
    
    /**
     * Stays null only if the driver class is missing; a failed connection is reported and thrown
     * to the caller.
     */
    Connection conn1=null;
    
    /**
     * Connects as user postgres to the named database on the local server at port 5432. The
     * mostrar flag only controls the console message.
     */
    public Gestor_conexion_POSTGRE(String bbdd, boolean mostrar) throws SQLException {
        try {
            String url1 = "jdbc:postgresql://127.0.0.1:5432/" + bbdd;
            String user = "postgres";
            String password = "";
            Class.forName("org.postgresql.Driver");
            conn1 = DriverManager.getConnection(url1, user, password);
           
            if (conn1 != null &&mostrar) {
                System.out.println("Conectado con PostgreSQL");
            }
        } catch (SQLException ex) {
            System.out.println("ERROR:La dirección no es válida o el usuario y clave");
            ex.printStackTrace();
            throw ex;
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Gestor_conexion_POSTGRE.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public Gestor_conexion_POSTGRE(String url, String bbdd, String user, String password, boolean mostrar) throws SQLException {
        try {
            String url1 = url + bbdd;
            Class.forName("org.postgresql.Driver");
            conn1 = DriverManager.getConnection(url1, user, password);
           
            if (conn1 != null &&mostrar) {
                System.out.println("Conectado con PostgreSQL");
            }
        } catch (SQLException ex) {
            System.out.println("ERROR:La dirección no es válida o el usuario y clave");
            ex.printStackTrace();
            throw ex;
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Gestor_conexion_POSTGRE.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * A failure to close is printed and swallowed, so callers always continue.
     */
    public void cerrar_Conexion(boolean mostrar){
        try {
            conn1.close();
            if (mostrar){
            System.out.println("Desconectado de POSTGREE");
            }
        } catch (SQLException ex) {
            System.out.println("ERROR:al cerrar la conexión");
            ex.printStackTrace();
        }
    }
    
}
