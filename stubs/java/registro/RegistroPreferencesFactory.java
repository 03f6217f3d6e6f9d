/*
 * Stand-in (S2) for the Windows registry: the PreferencesFactory that java.util.prefs finds through
 * ServiceLoader (META-INF/services/java.util.prefs.PreferencesFactory), so that
 * Preferences.userRoot() is a RegistroPreferences, whose private static registry methods
 * dominio.utilitarios.CtrlRegistry2 calls by reflection, as it does with WindowsPreferences on Windows.
 */
package registro;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

public class RegistroPreferencesFactory implements PreferencesFactory {

	private static final Preferences raiz = new RegistroPreferences();

	public Preferences userRoot() {
		return raiz;
	}

	public Preferences systemRoot() {
		return raiz;
	}
}
