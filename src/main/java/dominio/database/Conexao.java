package dominio.database;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Connection to the database of an ODBC data source, through the SQL Anywhere JDBC driver URL
 * jdbc:sqlanywhere:DSN=<nome>. Nothing here throws: failures print and return or are ignored.
 */
public class Conexao {
	private Connection conn;

	/**
	 * Auto-commit stays off: the callers commit themselves.
	 */
	public int Conectar(String asNome) {
		return Conectar(asNome, false);
	}

	/**
	 * Returns 1 when connected and -1 when not.
	 */
	public int Conectar(String asNome, boolean abAutoCommit) {
		try {
			conn = DriverManager.getConnection("jdbc:sqlanywhere:DSN=" + asNome);
			conn.setAutoCommit(abAutoCommit);
		} catch (Exception e) {
			System.out.println("Erro conectando no banco de dados " + asNome + ": " + e.getMessage());
			closeConexao();
			conn = null;
			return -1;
		}
		return 1;
	}

	public Connection getConn() {
		return conn;
	}

	public boolean isConectado() {
		try {
			return conn != null && !conn.isClosed();
		} catch (Exception e) {
			return false;
		}
	}

	public void commit() {
		try {
			conn.commit();
		} catch (Exception e) {
			System.out.println("Erro executando commit: " + e.getMessage());
		}
	}

	public void rollback() {
		try {
			conn.rollback();
		} catch (Exception e) {
			System.out.println("Erro executando rollback: " + e.getMessage());
		}
	}

	public void closeConexao() {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (Exception e) {
			System.out.println("Erro fechando conexao: " + e.getMessage());
		}
	}
}
