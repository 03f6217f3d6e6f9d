package dominio.globais;

/**
 * Constantes comuns às telas e controles do programa. Nenhuma é usada hoje.
 */
public interface JIConstantesGlobais {

}
