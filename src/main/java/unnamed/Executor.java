package unnamed;

public interface Executor {
    void execute(Runnable command);
}
