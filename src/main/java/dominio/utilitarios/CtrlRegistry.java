package dominio.utilitarios;

/**
 * Consulta de um valor do registro, com a chave iniciada pelo nome da raiz
 * (HKEY_CURRENT_USER ou HKEY_LOCAL_MACHINE), por meio de CtrlRegistry2.
 */
public class CtrlRegistry {

	private String value = "";

	/** Retorna 1 quando achou o valor, guardado para getValue(); -1 quando nao. Nunca lanca excecao. */
	public int QueryValue(String chaveComHive, String valor) {
		try {
			int liSeparador = chaveComHive.indexOf('\\');
			String lsHive = chaveComHive.substring(0, liSeparador);
			int liHive = lsHive.equalsIgnoreCase("HKEY_CURRENT_USER") ? CtrlRegistry2.HKEY_CURRENT_USER : CtrlRegistry2.HKEY_LOCAL_MACHINE;
			String lsValor = CtrlRegistry2.readString(liHive, chaveComHive.substring(liSeparador + 1), valor);
			if (lsValor == null) {
				return -1;
			}
			value = lsValor;
			return 1;
		} catch (Exception ex) {
			return -1;
		}
	}

	public String getValue() {
		return value;
	}
}
