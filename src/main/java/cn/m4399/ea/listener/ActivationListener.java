package cn.m4399.ea.listener;

/**
 * Receives the state of the CD-KEY activation.
 */
public interface ActivationListener {

    /**
     * @param state   0: activation disabled, 1: activated now, 2: already activated.
     * @param message The text that tells the state.
     */
    void onActivationState(int state, String message);
}
