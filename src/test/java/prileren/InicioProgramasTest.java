package prileren;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import testes.Ambiente;

/** Início pela linha de comando sem ação e pela janela antiga Principal. */
public class InicioProgramasTest {

	@BeforeClass
	public static void preparaPasta() throws Exception {
		Ambiente.prepara();
	}

	static boolean temRotulo(Container aPai, String asTexto) {
		for (Component lFilho : aPai.getComponents()) {
			if (lFilho instanceof JLabel && asTexto.equals(((JLabel) lFilho).getText())
					|| lFilho instanceof Container && temRotulo((Container) lFilho, asTexto)) {
				return true;
			}
		}
		return false;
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

	@Test
	public void principalAbreJanela() throws Exception {
		Principal.main(new String[0]);
		Principal lJanela = null;
		for (int i = 0; i < 100 && lJanela == null; i++) {
			Thread.sleep(50);
			for (Window lAberta : Window.getWindows()) {
				if (lAberta instanceof Principal && lAberta.isShowing()) {
					lJanela = (Principal) lAberta;
				}
			}
		}
		assertNotNull(lJanela);
		assertTrue(temRotulo(lJanela, "Origem"));
		assertTrue(temRotulo(lJanela, "Destino"));
		Principal lAberta = lJanela;
		SwingUtilities.invokeAndWait(() -> lAberta.dispose());
	}
}
