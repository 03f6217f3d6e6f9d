/*
 * Stand-in (S2) for the Windows registry. Declares the private static registry methods of the JDK 17
 * WindowsPreferences (same names and signatures, long handles, NUL-terminated byte strings) that
 * dominio.utilitarios.CtrlRegistry2 calls by reflection, and answers them from a plain UTF-8 text file:
 * the system property registro.arquivo, default registro.txt in the working folder. Each key is a
 * section "[HKEY_CURRENT_USER\SOFTWARE\ODBC\ODBC.INI\origem]" followed by its values, one
 * "name=value" line each; the subkeys of a key are the sections under it. Names compare ignoring
 * case, like the registry's. Changes are written back to the file at once (lines starting with ";"
 * are kept only above the first section). The Preferences API itself keeps nothing here.
 */
package registro;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.AbstractPreferences;

public class RegistroPreferences extends AbstractPreferences {

	private static final int ERRO_NAO_ENCONTRADO = 2; // ERROR_FILE_NOT_FOUND
	private static final int CRIOU_CHAVE = 1; // REG_CREATED_NEW_KEY
	private static final int ABRIU_CHAVE = 2; // REG_OPENED_EXISTING_KEY

	private static Map<String, Map<String, String>> chaves = new LinkedHashMap<String, Map<String, String>>();
	private static List<String> cabecalho = new ArrayList<String>();
	private static final Map<Long, String> abertas = new HashMap<Long, String>();
	private static long proximaChave = 1;

	RegistroPreferences() {
		super(null, "");
	}

	private RegistroPreferences(RegistroPreferences pai, String nome) {
		super(pai, nome);
	}

	// ---- registry methods, as in WindowsPreferences ----

	private static synchronized long[] WindowsRegOpenKey(long hKey, byte[] subKey, int securityMask) {
		// The security mask is ignored here: an open succeeds whenever the key exists, whereas the
		// Windows registry can refuse it with an access-denied error.
		ler();
		String caminho = caminho(hKey, subKey);
		if (!existe(caminho)) {
			return new long[] { 0, ERRO_NAO_ENCONTRADO };
		}
		return new long[] { abre(caminho), 0 };
	}

	private static synchronized int WindowsRegCloseKey(long hKey) {
		abertas.remove(hKey);
		// Always reports success in this stub, whereas RegCloseKey returns an error for a handle
		// that is not open.
		return 0;
	}

	private static synchronized long[] WindowsRegCreateKeyEx(long hKey, byte[] subKey) {
		ler();
		String caminho = caminho(hKey, subKey);
		boolean lbNova = secao(caminho) == null;
		if (lbNova) {
			chaves.put(caminho, new LinkedHashMap<String, String>());
			gravar();
		}
		return new long[] { abre(caminho), 0, lbNova ? CRIOU_CHAVE : ABRIU_CHAVE };
	}

	/**
	 * Reads the values held in memory since the last open or create, not the file, so an edit made
	 * to the file after the key was opened is not seen, unlike the live registry.
	 */
	private static synchronized byte[] WindowsRegQueryValueEx(long hKey, byte[] valueName) {
		Map<String, String> valores = secao(abertas.get(hKey));
		String nome = texto(valueName);
		if (valores != null) {
			for (Map.Entry<String, String> valor : valores.entrySet()) {
				if (valor.getKey().equalsIgnoreCase(nome)) {
					return cstr(valor.getValue());
				}
			}
		}
		return null;
	}

	private static synchronized int WindowsRegSetValueEx(long hKey, byte[] valueName, byte[] value) {
		String caminho = abertas.get(hKey);
		Map<String, String> valores = secao(caminho);
		if (valores == null) {
			valores = new LinkedHashMap<String, String>();
			chaves.put(caminho, valores);
		}
		String nome = texto(valueName);
		for (String existente : new ArrayList<String>(valores.keySet())) {
			if (existente.equalsIgnoreCase(nome)) {
				nome = existente;
			}
		}
		valores.put(nome, texto(value));
		gravar();
		return 0;
	}

	private static synchronized long[] WindowsRegQueryInfoKey(long hKey) {
		String caminho = abertas.get(hKey);
		List<String> subchaves = subchaves(caminho);
		Map<String, String> valores = secao(caminho);
		long tamChave = 0;
		for (String subchave : subchaves) {
			tamChave = Math.max(tamChave, subchave.length());
		}
		long tamValor = 0;
		if (valores != null) {
			for (String nome : valores.keySet()) {
				tamValor = Math.max(tamValor, nome.length());
			}
		}
		return new long[] { subchaves.size(), 0, valores == null ? 0 : valores.size(), tamChave, tamValor };
	}

	private static synchronized byte[] WindowsRegEnumKeyEx(long hKey, int subKeyIndex, int maxKeyLength) {
		List<String> subchaves = subchaves(abertas.get(hKey));
		return subKeyIndex < subchaves.size() ? cstr(subchaves.get(subKeyIndex)) : null;
	}

	// ---- the text file ----

	private static Path arquivo() {
		return Paths.get(System.getProperty("registro.arquivo", "registro.txt"));
	}

	private static void ler() {
		chaves = new LinkedHashMap<String, Map<String, String>>();
		cabecalho = new ArrayList<String>();
		if (!Files.exists(arquivo())) {
			return;
		}
		try {
			Map<String, String> valores = null;
			for (String linha : Files.readAllLines(arquivo(), StandardCharsets.UTF_8)) {
				if (linha.startsWith("[") && linha.endsWith("]")) {
					valores = new LinkedHashMap<String, String>();
					chaves.put(linha.substring(1, linha.length() - 1), valores);
				} else if (valores == null && linha.startsWith(";")) {
					cabecalho.add(linha);
				} else if (valores != null && linha.indexOf('=') >= 0) {
					valores.put(linha.substring(0, linha.indexOf('=')), linha.substring(linha.indexOf('=') + 1));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void gravar() {
		StringBuilder sb = new StringBuilder();
		for (String linha : cabecalho) {
			sb.append(linha).append('\n');
		}
		for (Map.Entry<String, Map<String, String>> chave : chaves.entrySet()) {
			sb.append('[').append(chave.getKey()).append("]\n");
			for (Map.Entry<String, String> valor : chave.getValue().entrySet()) {
				sb.append(valor.getKey()).append('=').append(valor.getValue()).append('\n');
			}
			sb.append('\n');
		}
		try {
			Files.write(arquivo(), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- keys ----

	private static String caminho(long hKey, byte[] subKey) {
		String base;
		if ((int) hKey == 0x80000001) {
			base = "HKEY_CURRENT_USER";
		} else if ((int) hKey == 0x80000002) {
			base = "HKEY_LOCAL_MACHINE";
		} else {
			base = abertas.get(hKey);
		}
		String sub = texto(subKey);
		return sub.isEmpty() ? base : base + "\\" + sub;
	}

	private static long abre(String caminho) {
		long handle = proximaChave++;
		abertas.put(handle, caminho);
		return handle;
	}

	private static Map<String, String> secao(String caminho) {
		for (Map.Entry<String, Map<String, String>> chave : chaves.entrySet()) {
			if (chave.getKey().equalsIgnoreCase(caminho)) {
				return chave.getValue();
			}
		}
		return null;
	}

	private static boolean existe(String caminho) {
		return caminho.indexOf('\\') < 0 || secao(caminho) != null || !subchaves(caminho).isEmpty();
	}

	private static List<String> subchaves(String caminho) {
		List<String> lista = new ArrayList<String>();
		String prefixo = caminho.toLowerCase() + "\\";
		for (String chave : chaves.keySet()) {
			if (chave.toLowerCase().startsWith(prefixo)) {
				String nome = chave.substring(prefixo.length()).split("\\\\")[0];
				boolean lbExiste = false;
				for (String outro : lista) {
					lbExiste = lbExiste || outro.equalsIgnoreCase(nome);
				}
				if (!lbExiste) {
					lista.add(nome);
				}
			}
		}
		return lista;
	}

	// Strings travel as NUL-terminated bytes of the ANSI code page, as with RegOpenKeyExA.
	private static String texto(byte[] cstr) {
		int tamanho = cstr.length;
		while (tamanho > 0 && cstr[tamanho - 1] == 0) {
			tamanho--;
		}
		return new String(cstr, 0, tamanho, StandardCharsets.ISO_8859_1);
	}

	private static byte[] cstr(String texto) {
		return (texto + "\0").getBytes(StandardCharsets.ISO_8859_1);
	}

	// ---- AbstractPreferences: nothing is kept through the Preferences API ----

	protected void putSpi(String key, String value) {
	}

	protected String getSpi(String key) {
		return null;
	}

	protected void removeSpi(String key) {
	}

	protected void removeNodeSpi() {
	}

	protected String[] keysSpi() {
		return new String[0];
	}

	protected String[] childrenNamesSpi() {
		return new String[0];
	}

	protected AbstractPreferences childSpi(String name) {
		// Creates the child node without opening or creating any registry key, unlike
		// WindowsPreferences, whose child node opens or creates its key.
		return new RegistroPreferences(this, name);
	}

	protected void syncSpi() {
	}

	protected void flushSpi() {
	}
}
