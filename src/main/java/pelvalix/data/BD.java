package pelvalix.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC wrapper used by Update: one connection per instance. Result sets from ExeGet stay open
 * until Off() closes the connection, which closes them with it.
 */
public class BD {

    private final String usuario;
    private final String password;
    private final String url;
    private final String driver;
    private Connection conexion;

    public BD(String usuario, String password, String url, String driver) {
        this.usuario = usuario;
        this.password = password;
        this.url = url;
        this.driver = driver;
    }

    public void conectar() throws ClassNotFoundException, SQLException {
        Class.forName(driver);
        conexion = DriverManager.getConnection(url, usuario, password);
    }

    public ResultSet ExeGet(String sql) throws SQLException {
        return conexion.createStatement().executeQuery(sql);
    }

    public void Exe(String sql) throws SQLException {
        try (Statement st = conexion.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    // Same as Exe, with each ? of sql bound to the next of parametros.
    public void Exe(String sql, Object... parametros) throws SQLException {
        try (PreparedStatement st = conexion.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                st.setObject(i + 1, parametros[i]);
            }
            st.executeUpdate();
        }
    }

    public void Off() {
        try {
            if (conexion != null) {
                conexion.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
