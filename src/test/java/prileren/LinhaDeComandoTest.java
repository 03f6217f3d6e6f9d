/*
 * Runs the export action from the command line, both directly and through Principal, and checks
 * that the licence lock refuses it and writes no data file. NAME_ASCENDING order matters because
 * prepara runs only once per class. a1 runs with no chave.txt, a2 writes a chave.txt that stays in
 * the working folder, and b1 therefore runs with that file present.
 */
package prileren;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import testes.Ambiente;

/**
 * Linha de comando (modo 2): a trava de licença recusa sem chave.txt e com um chave.txt, também quando
 * os argumentos chegam pela janela antiga Principal.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LinhaDeComandoTest {
	private static final String NAO_ENCONTRADO = "Arquivo \"chave.txt\" nao encontrado.";
	private static final String INVALIDA = "Chave de seguranca invalida.";
	/**
	 * The data file an export of bethadba.geempre would write; its absence shows the refused run
	 * wrote nothing.
	 */
	private static final File DADOS = new File("exporta\\bethadba.geempre.txt");

	@BeforeClass
	public static void prepara() throws Exception {
		Ambiente.prepara();
	}

	/**
	 * Captures everything the chosen entry point prints for "ODBC=origem exp" and restores
	 * System.out even if main throws.
	 */
	private static String exporta(boolean abPrincipal) {
		PrintStream lSaida = System.out;
		ByteArrayOutputStream lTexto = new ByteArrayOutputStream();
		System.setOut(new PrintStream(lTexto, true));
		try {
			if (abPrincipal) {
				Principal.main(new String[] { "ODBC=origem", "exp" });
			} else {
				PrileRenMain.main(new String[] { "ODBC=origem", "exp" });
			}
		} finally {
			System.setOut(lSaida);
		}
		return lTexto.toString();
	}

	@Test
	public void a1RecusaSemChave() {
		String lsSaida = exporta(false);
		// The captured output is the assertion message, so a failure shows what was actually
		// printed.
		assertTrue(lsSaida, lsSaida.contains(NAO_ENCONTRADO) && lsSaida.contains(INVALIDA));
		assertFalse(DADOS.exists());
	}

	@Test
	public void a2RecusaChaveTresLinhas() throws Exception {
		// With this file present the "not found" message must disappear while the key is still
		// refused, so the content was read and rejected.
		Files.write(Paths.get("chave.txt"), "123456\r\n654321\r\nABCDEFGHIJKLMNOPQRST\r\n".getBytes());
		String lsSaida = exporta(false);
		assertTrue(lsSaida, !lsSaida.contains(NAO_ENCONTRADO) && lsSaida.contains(INVALIDA));
		assertFalse(DADOS.exists());
	}

	@Test
	public void b1PrincipalComArgumentosRecusa() {
		// Runs after a2, so chave.txt is still in place; only the refusal is checked.
		String lsSaida = exporta(true);
		assertTrue(lsSaida, lsSaida.contains(INVALIDA));
		assertFalse(DADOS.exists());
	}
}
