package elnolin.rest.queue.ui.event;

/**
 * 背景变换：pos 为选中的背景序号（1 到 6，对应 bg_01 到 bg_06）。
 */
public class ChangeBgEvent {

    private int pos;

    public ChangeBgEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
