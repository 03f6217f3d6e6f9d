/*
 * Stand-in (S1) for the SQL Anywhere databases of an office: makes the sample data sources
 * "origem" and "destino" (H2 files) that DriverSqlAnywhere opens, from the scripts esquema.sql,
 * origem.sql and destino.sql beside this class, replacing existing ones.
 * Use: java -cp "target/test-classes:target/lib/*" sqlanywhere.CriaBancos [folder]
 * (folder: default the setting sqlanywhere.dir, else "bancos").
 */
package sqlanywhere;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.h2.tools.DeleteDbFiles;
import org.h2.tools.RunScript;

public class CriaBancos {

	public static void main(String[] args) throws SQLException {
		cria(args.length > 0 ? new File(args[0]).getAbsoluteFile() : DriverSqlAnywhere.getPasta());
	}

	public static void cria(File pasta) throws SQLException {
		pasta.mkdirs();
		for (String lsBanco : new String[] {"origem", "destino"}) {
			DeleteDbFiles.execute(pasta.getPath(), lsBanco, true);
			try (Connection conn = DriverManager.getConnection(DriverSqlAnywhere.getUrlH2(pasta, lsBanco), "sa", "")) {
				executa(conn, "esquema.sql");
				executa(conn, lsBanco + ".sql");
			}
		}
	}

	private static void executa(Connection conn, String script) throws SQLException {
		RunScript.execute(conn, new InputStreamReader(CriaBancos.class.getResourceAsStream(script), StandardCharsets.UTF_8));
	}
}
