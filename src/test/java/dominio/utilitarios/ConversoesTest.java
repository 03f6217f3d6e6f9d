/*
 * Checks that "ç" becomes the two hex digits e7, and that text with characters above FF survives a
 * round trip.
 */
package dominio.utilitarios;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConversoesTest {

	@Test
	public void idaEVoltaComCaracteresAcimaDeFF() {
		Conversoes lConversoes = new Conversoes();
		assertEquals("41e7", lConversoes.converteStringToHex("Aç"));
		String lsTexto = "Ação – 10 €";
		assertEquals(lsTexto, lConversoes.converteHexToString(lConversoes.converteStringToHex(lsTexto)));
	}
}
