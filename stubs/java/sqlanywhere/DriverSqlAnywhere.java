/*
 * Stand-in (S1) for the SQL Anywhere database server and its JDBC driver (jdbc:sqlanywhere: URLs).
 * The data source DSN=name is the H2 file database "name" in the folder of the system property
 * sqlanywhere.dir (default "bancos" in the working folder), opened only if it exists. The catalog
 * views of SQL Anywhere (catalogo.sql) are created on connecting when missing; Reescrita rewrites
 * what H2 does not take, and the error codes the program reads are those of SQL Anywhere.
 */
package sqlanywhere;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import org.h2.tools.RunScript;

public class DriverSqlAnywhere implements Driver {
	private static final String PREFIXO = "jdbc:sqlanywhere:";

	static {
		try {
			DriverManager.registerDriver(new DriverSqlAnywhere());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Folder of the databases: the setting sqlanywhere.dir, default "bancos". */
	public static File getPasta() {
		return new File(System.getProperty("sqlanywhere.dir", "bancos")).getAbsoluteFile();
	}

	/** H2 URL of the database "nome" in the folder "pasta", in SQL Anywhere's manner. */
	static String getUrlH2(File pasta, String nome) {
		return "jdbc:h2:" + new File(pasta, nome).getAbsolutePath()
				+ ";MODE=MSSQLServer;IGNORECASE=TRUE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String lsDsn = "";
		for (String lsParte : url.substring(PREFIXO.length()).split(";")) {
			if (lsParte.toUpperCase().startsWith("DSN=")) {
				lsDsn = lsParte.substring(4).trim();
			}
		}
		Connection conn = DriverManager.getConnection(getUrlH2(getPasta(), lsDsn)
				+ ";IFEXISTS=TRUE;SCHEMA_SEARCH_PATH=SYS,BETHADBA,PUBLIC", "sa", "");
		try {
			RunScript.execute(conn, new InputStreamReader(
					DriverSqlAnywhere.class.getResourceAsStream("catalogo.sql"), StandardCharsets.UTF_8));
		} catch (SQLException e) {
			conn.close();
			throw e;
		}
		return envolve(conn, Connection.class, new Reescrita());
	}

	/** Wraps a connection or statement: rewrites the SQL it is given, wraps the statements it makes, maps error codes. */
	private static <T> T envolve(Object alvo, Class<T> tipo, Reescrita reescrita) {
		return tipo.cast(Proxy.newProxyInstance(DriverSqlAnywhere.class.getClassLoader(), new Class<?>[] {tipo},
				(proxy, metodo, args) -> {
					if (args != null && args.length > 0 && args[0] instanceof String && isComSql(metodo)) {
						args[0] = reescrita.reescreve((String) args[0]);
					}
					Object lRetorno;
					try {
						lRetorno = metodo.invoke(alvo, args);
					} catch (InvocationTargetException e) {
						throw traduzErro(e.getCause());
					}
					if (lRetorno instanceof CallableStatement) {
						return envolve(lRetorno, CallableStatement.class, reescrita);
					} else if (lRetorno instanceof PreparedStatement) {
						return envolve(lRetorno, PreparedStatement.class, reescrita);
					} else if (lRetorno instanceof Statement) {
						return envolve(lRetorno, Statement.class, reescrita);
					}
					return lRetorno;
				}));
	}

	private static boolean isComSql(Method metodo) {
		String lsNome = metodo.getName();
		return lsNome.startsWith("prepare") || lsNome.startsWith("execute") || lsNome.equals("addBatch")
				|| lsNome.equals("nativeSQL");
	}

	/**
	 * H2's codes as SQL Anywhere's: -194 no parent row for a foreign key, -100 when the database is
	 * gone. A connection or statement that the program closed itself keeps H2's code.
	 */
	private static Throwable traduzErro(Throwable erro) {
		if (erro instanceof SQLException) {
			SQLException e = (SQLException) erro;
			int liCodigo;
			switch (e.getErrorCode()) {
				case 23506: // REFERENTIAL_INTEGRITY_VIOLATED_PARENT_MISSING_1
					liCodigo = -194;
					break;
				case 90067: // CONNECTION_BROKEN_1
				case 90098: // DATABASE_IS_CLOSED
				case 90121: // DATABASE_CALLED_AT_SHUTDOWN
					liCodigo = -100;
					break;
				default:
					return erro;
			}
			return new SQLException(e.getMessage(), e.getSQLState(), liCodigo, e);
		}
		return erro;
	}

	/** Body of the procedure dsdba.pc_fostatus_add (CREATE ALIAS in the sample scripts): H2 has no triggers to switch here. */
	public static void pcFostatusAdd(String status, String valor) {
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIXO);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
