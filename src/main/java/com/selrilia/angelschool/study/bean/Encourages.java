package com.selrilia.angelschool.study.bean;

import java.util.Random;

/**
 * 答错题时显示的鼓励语
 */
public class Encourages {
    private static final String[] DATA = {
            "失败是成功之母，再接再厉！",
            "错题是最好的老师，记住它就是进步。",
            "别灰心，下一题一定行！",
            "每一次答错，都离正确更近一步。",
            "坚持练习，考试时就不会再错了。",
            "看看解析，弄懂了就是收获。",
            "学如逆水行舟，不进则退，加油！",
            "功夫不负有心人，继续努力！"
    };

    private final Random mRandom = new Random();

    /**
     * 随机取一条鼓励语
     */
    public String getRandomData() {
        return DATA[mRandom.nextInt(DATA.length)];
    }
}
