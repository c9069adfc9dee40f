/*
 * Holds one quiz question with its answers in display order and the index of the right one. It
 * also defines shared constants for starting points, answer time and the a) to d) answer labels.
 */
package miridex.kvizkerekgyerek.data.task;

public class Task{


    public static final int INITIAL_POINTS=100;
    public static int ANSWER_TIME=60;
    public static String[] prefixes = {"a) ", "b) ", "c) ", "d) "};
    public final Category category;
    public final int rightAnswerIndex;
    public final String question;
    public final String[] answers;

    public Task(Category category,int rightAnswerIndex,String question,String[] answers){
        this.category=category;
        this.rightAnswerIndex=rightAnswerIndex;
        this.question=question;
        this.answers=answers;
    }
    /**
     * Joins the label and text of the right answer, so index 2 gives "c) " plus answers[2]. The
     * index must be between 0 and 3.
     */
    public String getGoodAnswerString(){
        return prefixes[rightAnswerIndex]+answers[rightAnswerIndex];
    }


}
