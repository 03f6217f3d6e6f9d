package dominio.utilitarios;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Responde ao proxy com o usuario e a senha configurados.
 */
public class ProxyAuthenticator extends Authenticator {

	private String usuario;
	private String senha;

	public ProxyAuthenticator(String usuario, String senha) {
		this.usuario = usuario;
		this.senha = senha;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(usuario, senha.toCharArray());
	}
}
