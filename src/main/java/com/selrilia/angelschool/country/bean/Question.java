/*
 * Models one exam question together with the user's answer state. Content holds the question text,
 * its Option list and the correct answer array. Each Option carries an isCheck flag that
 * OptionAdapter toggles while the user answers. Question, Content and Option are all Serializable,
 * so the whole tree can be serialized in one piece.
 */
package com.selrilia.angelschool.country.bean;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable{
    /**
     * qustion_id, question_score and score are ints and read 0 when unset; the String fields read
     * null.
     */
    private int qustion_id;
    private String user_answer;
    private Content content ;
    private int question_score;
    private String question_tip;
    private String children;
    /**
     * Starts false, so a question reads as not right until setIs_right(true) is called.
     */
    private boolean is_right=false;
    private String json_content;
    private String temp_answer;//存储用的答案
    private int score;//分数

    public int getQustion_id() {
        return qustion_id;
    }

    public void setQustion_id(int qustion_id) {
        this.qustion_id = qustion_id;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public int getQuestion_score() {
        return question_score;
    }

    public void setQuestion_score(int question_score) {
        this.question_score = question_score;
    }

    public String getQuestion_tip() {
        return question_tip;
    }

    public void setQuestion_tip(String question_tip) {
        this.question_tip = question_tip;
    }


    public String getChildren() {
        return children;
    }

    public boolean is_right() {
        return is_right;
    }

    public void setIs_right(boolean is_right) {
        this.is_right = is_right;
    }

    public String getTemp_answer() {
        return temp_answer;
    }

    public void setTemp_answer(String temp_answer) {
        this.temp_answer = temp_answer;
    }

    public void setChildren(String children) {
        this.children = children;
    }
    /**
     * Content is an inner, non-static class, so each instance keeps a hidden reference to the
     * Question that created it. A new one must be made as question.new Content(), and serializing
     * a Content also writes that Question.
     */
    public class Content implements Serializable {
        private String titleText;

        private List<Option> options ;

        /**
         * This is an array, so a question can list more than one correct answer. It is null until
         * set.
         */
        private String[] answer;

        private String titleTextPad;

        public String getTitleText() {
            return titleText;
        }

        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }
        public String getTitleTextPad() {
            return titleTextPad;
        }

        public void setTitleTextPad(String titleTextPad) {
            this.titleTextPad = titleTextPad;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public String[] getAnswer() {
            return answer;
        }

        public void setAnswer(String[] answer) {
            this.answer = answer;
        }
        /**
         * Option is likewise an inner class, of Content, which ties each option to its Content
         * and, through it, to its Question.
         */
        public class Option implements Serializable {
            private String id;

            private String optionText;
            /**
             * Starts false. OptionAdapter.select flips it on taps and, in single-choice mode,
             * clears it on the other options; OptionAdapter.getView draws the row icon from it.
             */
            private boolean isCheck=false;

            public String getOptionText() {
                return optionText;
            }

            public void setOptionText(String optionText) {
                this.optionText = optionText;
            }
            public String getId() {
                return id;
            }
            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }

    public String getJson_content() {
        return json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
