package dominio.utilitarios;

/**
 * Monta textos XML: um tab por nivel de identacao e linhas terminadas em CRLF.
 * O que e gravado aqui e lido de volta por CtrlXml.
 */
public class XMLFormatacao {

	private static final String FIM_LINHA = "\r\n";

	/** Atributos ' nome="valor"', cada um com um espaco antes; valor null vira "". */
	public static String getTagAtt(String[][] pares) {
		StringBuilder sb = new StringBuilder();
		for (String[] par : pares) {
			sb.append(' ').append(par[0]).append("=\"").append(escapa(par[1], true)).append('"');
		}
		return sb.toString();
	}

	/** Tag sem atributos; ver formataTagPai(int, String, String, String). */
	public static String formataTagPai(int numIdent, String tag, String conteudo) {
		return formataTagPai(numIdent, tag, "", conteudo);
	}

	/**
	 * Tag com o conteudo como foi dado. Conteudo null ou "" gera tag vazia; conteudo que termina
	 * em CRLF (tags filhas) fica entre as linhas de abertura e fechamento; texto fica na mesma linha.
	 */
	public static String formataTagPai(int numIdent, String tag, String atributos, String conteudo) {
		if (conteudo == null || conteudo.equals("")) {
			return createTagFilha(numIdent, tag, atributos);
		}
		String lsIdent = identacao(numIdent);
		if (conteudo.endsWith(FIM_LINHA)) {
			return lsIdent + "<" + tag + atributos + ">" + FIM_LINHA + conteudo + lsIdent + "</" + tag + ">" + FIM_LINHA;
		}
		return lsIdent + "<" + tag + atributos + ">" + conteudo + "</" + tag + ">" + FIM_LINHA;
	}

	/** Tag com valor texto, que e escapado; valor null gera tag vazia. */
	public static String formataTagValue(int numIdent, String tag, String atributos, String valor) {
		if (valor == null) {
			return createTagFilha(numIdent, tag, atributos);
		}
		return identacao(numIdent) + "<" + tag + atributos + ">" + escapa(valor, false) + "</" + tag + ">" + FIM_LINHA;
	}

	/** Tag vazia; poe o espaco antes dos atributos quando falta. */
	public static String createTagFilha(int numIdent, String tag, String atributos) {
		if (!atributos.equals("") && !atributos.startsWith(" ")) {
			atributos = " " + atributos;
		}
		return identacao(numIdent) + "<" + tag + atributos + "/>" + FIM_LINHA;
	}

	/** O XML existente seguido de uma nova tag pai com o filho dentro. */
	public static String addTagPaiNofinal(int numIdent, String tag, String atributos, String filho, String xmlExistente) {
		return xmlExistente + formataTagPai(numIdent, tag, atributos, filho);
	}

	private static String identacao(int numIdent) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < numIdent; i++) {
			sb.append('\t');
		}
		return sb.toString();
	}

	private static String escapa(String asTexto, boolean abAtributo) {
		if (asTexto == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : asTexto.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append(abAtributo ? "&quot;" : "\""); break;
			case '\t': sb.append(abAtributo ? "&#9;" : "\t"); break;
			case '\r': sb.append("&#13;"); break;
			case '\n': sb.append(abAtributo ? "&#10;" : "\n"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
