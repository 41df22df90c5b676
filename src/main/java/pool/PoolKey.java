package pool;

/** A key that can be handed back to its pool for reuse once no map holds it. */
public interface PoolKey {
    void offer();
}
