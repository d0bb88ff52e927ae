package com.dorbebex.hiassistant.platform.base.module;

/**
 * EngineOperation
 *
 */
public class EngineOperation {

    /**
     * 执行结果：继续执行
     */
    public static final int EXECUTE_RESULT_CONTINUE = 0;

    /**
     * 执行结果：暂停等待输入
     */
    public static final int EXECUTE_RESULT_PAUSE = 1;

    /**
     * 执行结果：停止本轮,重置所有状态
     */
    public static final int EXECUTE_RESULT_STOP_THIS_TURN = 2;

    /**
     * executeByStep 执行结果：停止本dialog集
     */
    public static final int EXECUTE_RESULT_STOP_THIS_DIALOG = 3;

    /**
     * 执行结果：重置引擎,销毁所有数据
     */
    public static final int EXECUTE_RESULT_DESTROY = 4;
    /**
     * 执行结果：停止本次交互,重置所有状态.
     */
    public static final int EXECUTE_RESULT_STOP_THIS_INTERACTION = 5;

    /**
     * executeByStep 执行结果：停止本dialog集
     */
    public static final int EXECUTE_RESULT_STOP_THIS_SET = EXECUTE_RESULT_STOP_THIS_DIALOG;

    /**
     * Holds constants only and cannot be instantiated. EXECUTE_RESULT_STOP_THIS_SET shares the
     * value of EXECUTE_RESULT_STOP_THIS_DIALOG, which carries the same meaning.
     */
    private EngineOperation() {
    }
}
