/*
 * Reads and writes the registry through the file named by registro.arquivo, copied once from the
 * project's stubs before the tests. QueryValue returns 1 and keeps the value for getValue when the
 * key and name exist, and -1 when they don't.
 */
package dominio.utilitarios;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;

/** Registro lido e gravado pelo arquivo de registro.arquivo (copia de stubs/registro.txt). */
public class CtrlRegistryTest {

	@BeforeClass
	public static void copiaRegistro() throws Exception {
		Files.copy(Paths.get(System.getProperty("projeto.dir"), "stubs", "registro.txt"),
				Paths.get(System.getProperty("registro.arquivo")), StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void achaValor() {
		CtrlRegistry lCtrlRegistry = new CtrlRegistry();
		assertEquals(1, lCtrlRegistry.QueryValue("HKEY_CURRENT_USER\\SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources", "destino"));
		assertEquals("SQL Anywhere 17", lCtrlRegistry.getValue());
	}

	@Test
	public void naoAchaValor() {
		assertEquals(-1, new CtrlRegistry().QueryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Empresa Exemplo\\ExpImp", "proxy"));
	}

	@Test
	public void gravaELe() throws Exception {
		// Writes under "SOFTWARE" and reads under "Software", so the path match must ignore case.
		CtrlRegistry2.writeStringValue(CtrlRegistry2.HKEY_CURRENT_USER, "SOFTWARE\\Empresa Exemplo\\ExpImp", "HTTP", "proxy.local");
		assertEquals("proxy.local", CtrlRegistry2.readString(CtrlRegistry2.HKEY_CURRENT_USER, "Software\\Empresa Exemplo\\ExpImp", "HTTP"));
	}
}
