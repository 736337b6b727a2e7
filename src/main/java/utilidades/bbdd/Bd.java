/*
 * Static helpers that run SQL over the connection that Gestor_conexion_POSTGRE holds, reading its
 * package-visible conn1 field directly. crearBBDD connects to the "postgres" database, sets
 * session options and creates the "juego" database. importar then replays a script file statement
 * by statement over a caller's connection. consultaModificacion and consultaSelect run single
 * statements and report failure through a false or null return value, not an exception.
 * Connections are never closed here, except the one crearBBDD opens itself, so callers must close
 * theirs with cerrar_Conexion.
 */
package utilidades.bbdd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Bd {

    /**
     * Returns true only if the whole file was read and every statement in it ran; the first
     * failing statement stops the import.
     */
    public static boolean importar(String ruta, Gestor_conexion_POSTGRE g) {
        try (FileReader fr = new FileReader(ruta);
                BufferedReader br = new BufferedReader(fr);
                Statement stmt = g.conn1.createStatement()) {
            String aux = "";
            String linea;
            while ((linea = br.readLine()) != null) {
                // Blank lines and lines whose first character is '-' (SQL comment lines) are
                // skipped.
                if (!linea.isEmpty() && linea.charAt(0) != '-') {
                    // A statement is complete when its line ends with ';'. For the lines "CREATE
                    // TABLE t (" and "id int);", aux first holds " CREATE TABLE t (" and then runs
                    // as " CREATE TABLE t ( id int);".
                    if (aux.isEmpty() && linea.charAt(linea.length() - 1) == ';') {
                        stmt.executeUpdate(linea);
                    } else if (!aux.isEmpty() && linea.charAt(linea.length() - 1) == ';') {
                        aux += " " + linea;
                        stmt.executeUpdate(aux);
                        aux = "";
                    } else {
                        // Lines with no closing ';' build up in aux, so any text left after the
                        // last ';' in the file is never run.
                        aux += " " + linea;
                    }
                }
            }
            stmt.close();
            br.close();
            fr.close();
            System.out.println("Terminada creación BD");
            return true;
        } catch (IOException e) {
            System.out.println("ERROR: Hay algún problema con el fichero");
            e.printStackTrace();
            return false;
        } catch (SQLException e) {
            System.out.println("ERROR: Fallo en la creación de la BBDD");
            e.printStackTrace();
            return false;
        }
    }

    public static boolean crearBBDD(boolean mostrar) {
        Gestor_conexion_POSTGRE gestor = null;
        try {
            // Connects to the maintenance database "postgres" because "juego" cannot be created
            // while connected to itself.
            gestor = new Gestor_conexion_POSTGRE("postgres", mostrar);
            Statement stmt = gestor.conn1.createStatement();
            stmt.executeUpdate("SET statement_timeout = 0;");
            stmt.executeUpdate("SET lock_timeout = 0;");
            stmt.executeUpdate("SET idle_in_transaction_session_timeout = 0;");
            stmt.executeUpdate("SET client_encoding = 'UTF8';");
            stmt.executeUpdate("SET standard_conforming_strings = on;");
            stmt.executeUpdate("SET check_function_bodies = false;");
            stmt.executeUpdate("SET xmloption = content;");
            stmt.executeUpdate("SET client_min_messages = warning;");
            stmt.executeUpdate("SET row_security = off;");
            stmt.executeUpdate("SET default_tablespace = '';");
            stmt.executeUpdate("CREATE DATABASE juego WITH OWNER = postgres ENCODING = 'UTF8' LC_COLLATE = 'C' LC_CTYPE = 'C' TABLESPACE = pg_default  CONNECTION LIMIT = -1;");
            gestor.cerrar_Conexion(mostrar);
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Bd.class.getName()).log(Level.SEVERE, null, ex);
            // gestor stays null when the constructor itself threw, so there is no connection to
            // close.
            if (gestor != null) {
                gestor.cerrar_Conexion(mostrar);
            }
            return false;
        }
    }
    
    
    /**
     * Echoes the statement to standard output before running it. A SQL error is logged and turned
     * into false.
     */
    public static boolean consultaModificacion(Gestor_conexion_POSTGRE g, String consulta){
        try (Statement stmt = g.conn1.createStatement()) {
            System.out.println(consulta);
            stmt.executeUpdate(consulta);
            stmt.close();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(Bd.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
    
    
    /**
     * Runs the query twice: the first pass only counts rows so the array can be sized, and the
     * second pass fills it. A query with 2 rows and 3 columns yields a 2x3 array of column values
     * as strings.
     */
    public static String[][] consultaSelect(Gestor_conexion_POSTGRE g, String consulta) {
        try (Statement stmt = g.conn1.createStatement()) {
            int filas = 0;
            ResultSet rs = stmt.executeQuery(consulta);
            ResultSetMetaData rsmd = rs.getMetaData();
            int columnas = rsmd.getColumnCount();
            while (rs.next()) {
                filas++;
            }
            rs.close();
            rs = stmt.executeQuery(consulta);
            String vec[][] = new String[filas][columnas];
            int i = 1;
            while (rs.next()) {
                for (int j = 1; j <= columnas; j++) {
                    vec[i - 1][j - 1] = rs.getString(j);
                }
                i++;
            }
            // An empty result and a SQL error both give null, so callers cannot tell them apart.
            if (filas > 0){
                return vec;
            }
            else{
                return null;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Bd.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
}
