/*
 * Sets JVM-wide HTTP proxy settings from values stored in the Windows registry and downloads the
 * content of a URL into a string. The constructor calls BuscaDadosProxy, which reads the proxy
 * values through CtrlProxy into private fields, then turns the access type into system properties
 * and, when a user is configured, a default Authenticator. carregaConteudoHttp then reads a whole
 * URL into conteudoHttp or records an error in mensagemErro; callers check its 1 or -1 result
 * before reading either through the getters.
 */
package dominio.utilitarios;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Controla operações de acesso à internet a partir da máquina do usuário.
 * 
 *
 */
public class CtrlInternet {
	private URL url;
	private	String		conteudoHttp;
	private String mensagemErro;
	private String HTTP = "";
	private String Porta = "";
	private String Usuario = "";
	private String Senha = "";
	private String TipoAcesso="";
	private boolean ibUtilizaUsuario = false;

    CtrlCriptografia ControleCriptografia;
    CtrlProxy ControleProxy;

	/**
	 * Access type codes, matched against the Tipo_proxy value read from the registry.
	 */
	public static final int SEM_PROXY = 0;
	public static final int UTILIZA_PROXY_IE = 1;
	public static final int CONFIGURACAO_MANUAL_PROXY = 2;

	public CtrlInternet(){
		String lsHTTP;
		String lsPorta;
		String lsUsuario;
		String lsSenha;
		String lsTipoAcesso;
		int liTipoAcesso = 0;

		lsHTTP = "";
		lsPorta = "";
		lsUsuario = "";
		lsSenha = "";
		lsTipoAcesso = "";
		boolean lbUtilizarUsuario = false;
		//Recupera dados do proxy
		if(BuscaDadosProxy() == 1){
			lbUtilizarUsuario = isUtilizarUsuario();
			lsTipoAcesso = this.getTipoAcesso();
			liTipoAcesso = Integer.parseInt(lsTipoAcesso);
			// Codes other than 0, 1 and 2 change no property.
			switch(liTipoAcesso){
				case SEM_PROXY:
					// System properties are process-wide, so this choice applies to every later
					// java.net connection in the JVM, not only to this object.
					System.setProperty("http.proxySet", "false");
					System.setProperty("http.proxyHost", "");
					System.setProperty("http.proxyPort", "");
                                        System.setProperty("java.net.useSystemProxies","false");
					break;
				case UTILIZA_PROXY_IE:
					System.setProperty("java.net.useSystemProxies","true");
					break;
				case CONFIGURACAO_MANUAL_PROXY:
					lsHTTP = this.getHTTPProxy();
					lsPorta = this.getPorta();
					lsUsuario = this.getUsuario();
					lsSenha = this.getSenha();
					System.setProperty("http.proxySet", "true");
					System.setProperty("http.proxyHost", lsHTTP);
					System.setProperty("http.proxyPort", lsPorta);
					// Authenticator.setDefault replaces the default for the whole JVM; when
					// Utiliza_usuario is absent or not "1", no authenticator is installed.
					if(lbUtilizarUsuario){
						Authenticator.setDefault(new ProxyAuthenticator(lsUsuario, lsSenha));
					}
					break;
			}
		}else{
			//Por defalt quando não achar o registro do proxy, é para utilizar o Proxy utilizado no explorer
			System.setProperty("java.net.useSystemProxies","true");
		}
	}

	private boolean isUtilizarUsuario(){
		return ibUtilizaUsuario;
	}

	private boolean isUtilizarProxyIE(){
		CtrlRegistry lCtrlRegistry;
		boolean lbRetorno = false;

		lbRetorno				= false;
		lCtrlRegistry		= new dominio.utilitarios.CtrlRegistry();
		// The value is read only when QueryValue returns 1 and is compared with "1" ignoring case;
		// any other outcome gives false.
		if(lCtrlRegistry.QueryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Empresa Exemplo\\ExpImp","proxy") == 1){
			lbRetorno = lCtrlRegistry.getValue().equalsIgnoreCase("1");
		}
		return lbRetorno;
	}

       // Conecta-se ao endereço
      public int carregaConteudoHttp(String asUrl){
            String endereco = asUrl;
            int liRetorno = 1;
        try {
            url = new URL (endereco);
            StringBuffer sb = new StringBuffer();
            try (InputStream is = url.openStream()) {
                // Each byte becomes one char in the range 0-255, so multi-byte text such as UTF-8
                // arrives as one char per byte and is not decoded.
                for (int c = is.read(); c != -1; c = is.read()){
                    sb.append((char) c);
                }
            }
            // Content is stored only after the whole stream was read; on failure conteudoHttp
            // keeps the value from the previous call.
            setConteudoHttp(sb.toString());

        }
        catch (MalformedURLException ex) {
            // MalformedURLException is a subclass of IOException, so it has to be caught before
            // the IOException clause to reach this branch.
            liRetorno = -1;
            setMensagemErro(ex.getMessage());
        }
        catch (IOException ex) {
            liRetorno = -1;
            setMensagemErro(ex.getLocalizedMessage());
        }
        catch (java.lang.NullPointerException ex){
                liRetorno = -1;
                setMensagemErro("Erro acessando: " + endereco);
        }
        return liRetorno;
      }

	public String getConteudoHttp() {
		return conteudoHttp;
	}
        
        public void setConteudoHttp(String conteudoHttp){
            this.conteudoHttp = conteudoHttp;
        }
        public String getMensagemErro(){
            return mensagemErro;
        }
        
        public void setMensagemErro(String mensagemErro){
            this.mensagemErro = mensagemErro;
        }

	private int BuscaDadosProxy(){
            String	lsHTTP						= "";
            String	lsPorta						= "";
            String	lsUsuario					= "";
            String	lsSenha						= "";
            String	lsUtilizaUsuario			= "";
            String	lsTipoAcesso                = "";

            ControleProxy = new CtrlProxy();

            // Every value comes from the same registry key under HKEY_CURRENT_USER;
            // LeValorDoRegistro gives null when the read throws.
            lsHTTP = ControleProxy.LeValorDoRegistro("HTTP");
            lsPorta = ControleProxy.LeValorDoRegistro("Porta");
            lsUsuario = ControleProxy.LeValorDoRegistro("Usr");
            lsSenha = ControleProxy.LeValorDoRegistro("Pw");
            lsTipoAcesso = ControleProxy.LeValorDoRegistro("Tipo_proxy");
            lsUtilizaUsuario = ControleProxy.LeValorDoRegistro("Utiliza_usuario");
            // Type, host and port are required; user, password and Utiliza_usuario are optional,
            // so Usuario may be stored as null.
            if(lsTipoAcesso != null && lsHTTP != null && lsPorta != null){
                // Sem senha gravada vale a senha vazia, como na janela do proxy
                lsSenha = (lsSenha == null) ? "" : ControleProxy.DescriptografaSenha(lsSenha);
                if(lsUtilizaUsuario != null){
                    // Only the exact string "1" turns the user on; a missing value leaves the flag
                    // as it was, false on a new object.
                    this.setUtilizarUsuario(lsUtilizaUsuario.equals("1"));
                }
                    this.setHTTPProxy(lsHTTP);
                    this.setPorta(lsPorta);
                    this.setUsuario(lsUsuario);
                    this.setSenha(lsSenha);
                    this.setTipoAcesso(lsTipoAcesso);
                return 1;
            }else{
                return -1;
            }
	}

	private void setHTTPProxy(String aHTTP){
		HTTP = aHTTP;
	}
	private String getHTTPProxy(){
		return HTTP;
	}

	private void setPorta(String aPorta){
		Porta = aPorta;
	}
	private String getPorta(){
		return Porta;
	}

	private void setUsuario(String  aUsuario){
		Usuario = aUsuario;
	}
	private String getUsuario(){
		return Usuario;
	}

	private void setSenha(String aSenha){
		Senha = aSenha;
	}
	private String getSenha(){
		return Senha;
	}

	private void setTipoAcesso(String aTipoAcesso){
		TipoAcesso = aTipoAcesso;
	}
	private String getTipoAcesso(){
		return TipoAcesso;
	}

	private void setUtilizarUsuario(boolean aUtilizarUsuario){
		ibUtilizaUsuario = aUtilizarUsuario;
	}
}
