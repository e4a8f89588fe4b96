package app.sytato.store;

/**
 * 集合对 Action 的处理
 */
public interface Interpreter {

}
