package cn.egame.terminal.paysdk;

/**
 * Marks the classes whose names a host or an obfuscator must keep as they are.
 */
public interface EgameKeep {
}
