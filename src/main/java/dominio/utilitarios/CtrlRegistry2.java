/*
 * Reads and writes Windows registry string values through reflection: the static block looks up
 * the private native registry methods of the Preferences user-root class once and makes them
 * accessible. Each public method then opens or creates a key, invokes one of them on userRoot, and
 * closes the handle. Strings go to the native calls through toCstr and come back through fromCstr.
 * CtrlRegistry reaches this class through readString.
 */
package dominio.utilitarios;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Acesso ao registro do Windows pelos metodos privados de registro da classe de
 * Preferences.userRoot() (WindowsPreferences do JDK 17, com chaves long). Textos vao e voltam
 * como bytes terminados em zero.
 */
public class CtrlRegistry2 {

	/**
	 * Root handles, widened to long when passed to the open and create calls.
	 */
	public static final int HKEY_CURRENT_USER = 0x80000001;
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;

	private static final int REG_SUCCESS = 0;
	/**
	 * Access mask for the open call, so readString and readStringSubKeys only open keys for
	 * reading.
	 */
	private static final int KEY_READ = 0x20019;

	/**
	 * The registry methods are instance methods, so every invoke needs this object as receiver,
	 * and its class is where they are looked up.
	 */
	private static final Preferences userRoot = Preferences.userRoot();
	private static Method regOpenKey;
	private static Method regCloseKey;
	private static Method regQueryValueEx;
	private static Method regQueryInfoKey;
	private static Method regEnumKeyEx;
	private static Method regCreateKeyEx;
	private static Method regSetValueEx;

	static {
		// Each lookup must name the exact parameter types, with long handles. The first lookup
		// that fails skips the rest, prints its stack trace and leaves that field and the later
		// ones null.
		Class<? extends Preferences> classe = userRoot.getClass();
		try {
			regOpenKey = metodo(classe, "WindowsRegOpenKey", long.class, byte[].class, int.class);
			regCloseKey = metodo(classe, "WindowsRegCloseKey", long.class);
			regQueryValueEx = metodo(classe, "WindowsRegQueryValueEx", long.class, byte[].class);
			regQueryInfoKey = metodo(classe, "WindowsRegQueryInfoKey", long.class);
			regEnumKeyEx = metodo(classe, "WindowsRegEnumKeyEx", long.class, int.class, int.class);
			regCreateKeyEx = metodo(classe, "WindowsRegCreateKeyEx", long.class, byte[].class);
			regSetValueEx = metodo(classe, "WindowsRegSetValueEx", long.class, byte[].class, byte[].class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Method metodo(Class<?> classe, String nome, Class<?>... parametros) throws NoSuchMethodException {
		Method m = classe.getDeclaredMethod(nome, parametros);
		// Without setAccessible, invoking these private methods throws IllegalAccessException.
		m.setAccessible(true);
		return m;
	}

	/** Valor da chave, ou null quando a chave ou o valor nao existem. */
	public static String readString(int hive, String chave, String valor)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// The result holds the key handle in [0] and a status code in [1]; the handle is only used
		// when the status equals REG_SUCCESS.
		long[] handles = (long[]) regOpenKey.invoke(userRoot, (long) hive, toCstr(chave), KEY_READ);
		if (handles[1] != REG_SUCCESS) {
			return null;
		}
		// A null result means the value does not exist; the key is closed in both cases before the
		// bytes are converted.
		byte[] dado = (byte[]) regQueryValueEx.invoke(userRoot, handles[0], toCstr(valor));
		regCloseKey.invoke(userRoot, handles[0]);
		return (dado != null ? fromCstr(dado) : null);
	}

	/** Nomes das subchaves, ou null quando a chave nao existe. */
	public static List<String> readStringSubKeys(int hive, String chave)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		long[] handles = (long[]) regOpenKey.invoke(userRoot, (long) hive, toCstr(chave), KEY_READ);
		if (handles[1] != REG_SUCCESS) {
			return null;
		}
		List<String> lista = new ArrayList<String>();
		long[] info = (long[]) regQueryInfoKey.invoke(userRoot, handles[0]);
		// info[0] numero de subchaves, info[3] tamanho maximo do nome de uma subchave
		for (int i = 0; i < info[0]; i++) {
			// The buffer length is the longest subkey name plus one for the terminating zero: a
			// longest name of 8 characters asks for 9.
			byte[] nome = (byte[]) regEnumKeyEx.invoke(userRoot, handles[0], i, (int) info[3] + 1);
			lista.add(fromCstr(nome));
		}
		regCloseKey.invoke(userRoot, handles[0]);
		return lista;
	}

	/** Grava o valor, criando a chave quando ela nao existe. */
	public static void writeStringValue(int hive, String chave, String valor, String dado)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// The create call also opens a key that already exists, so one path serves new and
		// existing keys.
		long[] handles = (long[]) regCreateKeyEx.invoke(userRoot, (long) hive, toCstr(chave));
		regSetValueEx.invoke(userRoot, handles[0], toCstr(valor), toCstr(dado));
		regCloseKey.invoke(userRoot, handles[0]);
	}

	private static byte[] toCstr(String texto) {
		// Appends the zero terminator the native calls expect and encodes one byte per character:
		// "Run" becomes R, u, n, 0. Characters outside ISO-8859-1 become '?'.
		return (texto + "\0").getBytes(StandardCharsets.ISO_8859_1);
	}

	private static String fromCstr(byte[] texto) {
		int liTamanho = texto.length;
		// Drops every trailing zero, not just one, so {a, b, 0, 0} still becomes "ab"; zeros
		// before other bytes are kept.
		while (liTamanho > 0 && texto[liTamanho - 1] == 0) {
			liTamanho--;
		}
		return new String(texto, 0, liTamanho, StandardCharsets.ISO_8859_1);
	}
}
