package dominio.utilitarios;

/**
 * Leitura dos argumentos da linha de comando, na forma "nome" ou "nome=valor".
 */
public class UtilArgumentos {

	/** Indica se algum argumento e "nome" ou comeca com "nome=" (exp nao casa com exp_emp=...). */
	public static boolean verificaArgumento(String[] args, String nome) {
		return getArgumento(args, nome) != null;
	}

	/** Texto depois do primeiro "=" do argumento, "" quando nao ha argumento ou valor. */
	public static String getValorArgumento(String[] args, String nome) {
		String lsArgumento = getArgumento(args, nome);
		if (lsArgumento == null || lsArgumento.indexOf('=') < 0) {
			return "";
		}
		return lsArgumento.substring(lsArgumento.indexOf('=') + 1);
	}

	private static String getArgumento(String[] args, String nome) {
		for (String lsArgumento : args) {
			if (lsArgumento.equals(nome) || lsArgumento.startsWith(nome + "=")) {
				return lsArgumento;
			}
		}
		return null;
	}
}
