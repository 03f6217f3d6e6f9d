/*
 * Runs the command-line entry point with only an ODBC argument and checks that it prints the usage
 * text. It then loads the program's compiled classes anew from a folder whose path holds spaces,
 * runs them, and checks that the recorded application folder is that folder. Ambiente.prepara runs
 * once first, so the working folder and the sample databases are ready.
 */
package prileren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

import testes.Ambiente;

/** Início pela linha de comando sem ação. */
public class InicioProgramasTest {

	@BeforeClass
	public static void preparaPasta() throws Exception {
		Ambiente.prepara();
	}

	@Test
	public void semAcaoMostraUso() {
		PrintStream lSaida = System.out;
		ByteArrayOutputStream lTexto = new ByteArrayOutputStream();
		// The autoflush stream makes everything main prints land in the buffer before the
		// assertions read it.
		System.setOut(new PrintStream(lTexto, true));
		try {
			PrileRenMain.main(new String[] { "ODBC=origem" });
		} finally {
			// Restored in finally, so a failing run still leaves later tests printing to the real
			// console.
			System.setOut(lSaida);
		}
		assertTrue(lTexto.toString().contains("Exemplo: java -jar PrileRen ODBC=conexao exp"));
		assertTrue(lTexto.toString().contains("- imp , para importacao."));
	}

	@Test
	public void pastaComEspacoNoCaminho() throws Exception {
		// As classes do programa numa pasta com espaço no caminho: a pasta da aplicação guardada é essa.
		Path lPasta = Files.createDirectories(Paths.get("pasta com espaco").toAbsolutePath());
		Path lClasses = lPasta.resolve("classes");
		// The link is made only when missing, because createSymbolicLink throws if the path
		// already exists from an earlier run.
		if (!Files.exists(lClasses)) {
			Files.createSymbolicLink(lClasses, Paths.get(System.getProperty("projeto.dir"), "target", "classes"));
		}
		// The platform loader as parent means prileren and dominio classes come only from the
		// spaced link path, with their own fresh static state.
		try (URLClassLoader lCarregador = new URLClassLoader(new URL[] { lClasses.toUri().toURL() }, ClassLoader.getPlatformClassLoader())) {
			// The (Object) cast passes the array as the one argument of main instead of spreading
			// it as varargs.
			lCarregador.loadClass("prileren.PrileRenMain").getMethod("main", String[].class).invoke(null, (Object) new String[] { "ODBC=origem" });
			// Read by reflection, because the CtrlPrileRen from this loader is a different class
			// from the one this test compiles against.
			Object lCtrl = lCarregador.loadClass("dominio.globais.CtrlPrileRen").getField("id").get(null);
			assertEquals(lPasta.toString(), lCtrl.getClass().getMethod("getDiretorioAplicacao").invoke(lCtrl));
		}
	}
}
