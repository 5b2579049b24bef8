/*
 * Base for the payment channels; each subclass fixes its integer type once, at construction, and
 * the type never changes afterwards.
 */
package cn.egame.terminal.paysdk;

/**
 * A third-party way of paying; getType tells the ways apart in ResultListener's calls.
 */
public abstract class FeeChannel {

    private final int type;

    protected FeeChannel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
