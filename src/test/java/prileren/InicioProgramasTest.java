package prileren;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
		System.setOut(new PrintStream(lTexto, true));
		try {
			PrileRenMain.main(new String[] { "ODBC=origem" });
		} finally {
			System.setOut(lSaida);
		}
		assertTrue(lTexto.toString().contains("Exemplo: java -jar PrileRen ODBC=conexao exp"));
		assertTrue(lTexto.toString().contains("- imp , para importacao."));
	}
}
