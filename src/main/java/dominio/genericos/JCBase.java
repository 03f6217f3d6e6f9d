package dominio.genericos;

/**
 * Superclasse comum das classes de controle.
 */
public class JCBase {

}
