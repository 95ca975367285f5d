package drawing;

/** Base of a drawing that wraps another object, as app.graphics.Drawing extends it. */
public abstract class BaseDrawing {
    public final Object wrapped;

    protected BaseDrawing(Object wrapped) {
        this.wrapped = wrapped;
    }
}
