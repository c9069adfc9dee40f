/*
 * Reads quiz questions from the kviz table of a SQLiteDatabase. getAllIndices finds the row ids
 * for a category, and getTask loads one row by id as a Task with its four answers shuffled. The
 * two test methods only write to the debug log. testTasksNotNull runs every configured category
 * through getAllIndices and getTask, and testTasks checks every row for short questions, a missing
 * right answer and duplicate answers. Every method closes its cursor in a finally block, even when
 * the query throws.
 */
package miridex.kvizkerekgyerek.data.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import miridex.kvizkerekgyerek.data.LocalizedGameData;

public class Table{
    /**
     * Table and column names as they appear in the database schema.
     */
    final static String TABLE_NAME = "kviz";
    final static String ID = "id";
    final static String QUESTION = "kerdes";
    final static String RIGHT_ANSWER = "helyes_valasz";
    static final String ANSWER_0 = "valasz1";
    static final String ANSWER_1 = "valasz2";
    static final String ANSWER_2 = "valasz3";
    static final String ANSWER_3 = "valasz4";
    final static String CATEGORY = "kategoria";

    /**
     * Walks the categories from CATEGORY_START_INDEX for CATEGORY_COUNT entries and logs each id
     * for which getTask returns null.
     */
    public static void testTasksNotNull(SQLiteDatabase db){
        for(int i=0;i<LocalizedGameData.CATEGORY_COUNT;i++){
            Category cat=Category.values()[LocalizedGameData.CATEGORY_START_INDEX+i];
            ArrayList<Integer> indices=getAllIndices(db,cat);
            if(indices==null){
                continue;
            }
            for(int index:indices){
                Task r=getTask(db,index,cat);
                if(r==null){
                    Log.d("DEBUG","task null at index: "+index);
                }
            }

        }
        Log.d("DEBUG","Task null test ready");
    }

    /**
     * Returns the ids of all rows whose category column equals the category's database name, or
     * either of its two names when a second name exists. Returns null instead of an empty list
     * when no rows match, so callers must check for null.
     */
    public static ArrayList<Integer> getAllIndices(SQLiteDatabase db,Category cat){
        Cursor cursor=null;
        try{
            String mainName=cat.getDbMainName();
            String secondName=cat.getDbSecondName();
            if(secondName==null){
                cursor = db.query(TABLE_NAME, new String[]{ID}, CATEGORY + " = ?", new String[]{mainName}, null, null, null);
            }else{
                cursor = db.query(TABLE_NAME, new String[]{ID}, CATEGORY + " = ? OR "+CATEGORY+" = ?", new String[]{mainName,secondName}, null, null, null);
            }
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                ArrayList<Integer> answer=new ArrayList<>();
                do{
                    int id = cursor.getInt(0);
                    answer.add(id);
                }while(cursor.moveToNext());
                return answer;
            }
            Log.d("DEBUG","Not found "+cat.getShownName());
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns null when no row has the id. The category passed in is stored on the Task without
     * being checked against the row's category column.
     */
    public static Task getTask(SQLiteDatabase db, int id, Category cat){
        Cursor cursor=null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{QUESTION, ANSWER_0, ANSWER_1, ANSWER_2, ANSWER_3, RIGHT_ANSWER}, ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                String question = cursor.getString(0);
                ArrayList<String> answers=new ArrayList<>();
                String rightStr=cursor.getString(5);
                for(int i=0;i<4;i++){
                    answers.add(cursor.getString(i+1));
                }
                // The right answer's position is found after shuffling by matching its text. For
                // example, answers [A,B,C,D] with right answer C, shuffled to [D,C,A,B], give
                // rightIndex 1. If the stored right answer matches none of the four texts, indexOf
                // returns -1.
                Collections.shuffle(answers);
                int rightIndex=answers.indexOf(rightStr);
                return new Task(cat,rightIndex,question,answers.toArray(new String[0]));
            }
            Log.d("DEBUG","Not found "+id);
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads every row with an empty selection and logs each problem it finds, without changing any
     * data.
     */
    public static void testTasks(SQLiteDatabase db){
        Cursor cursor=null;
        try{
            cursor = db.query(TABLE_NAME, new String[]{ID,QUESTION, ANSWER_0, ANSWER_1, ANSWER_2, ANSWER_3, RIGHT_ANSWER}, "", null, null, null, null);
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                do{
                    int id=cursor.getInt(0);
                    String question=cursor.getString(1);
                    String[] answers=new String[4];
                    String rightStr=cursor.getString(6);
                    int rightIndex=-1;
                    for(int i=0;i<4;i++){
                        String ans=cursor.getString(i+2);
                        if(ans.equals(rightStr)){
                            rightIndex=i;
                        }
                        answers[i]=ans;
                    }
                    // Questions under 12 characters are only logged as short, not rejected.
                    if(question.length()<12){
                        Log.d("DEBUG","Short question: "+question);
                    }
                    if(rightIndex==-1){
                        Log.d("DEBUG","Error at question "+question+" "+id);
                    }
                    // Both orders of each pair are compared, so two equal answers, such as those
                    // at positions 0 and 2, are logged twice.
                    for(int i=0;i<4;i++){
                        for(int j=0;j<4;j++){
                            if(i!=j){
                                if(answers[i].equals(answers[j])){
                                    Log.d("DEBUG","Error at question "+question+" "+id);
                                }
                            }
                        }
                    }
                }while(cursor.moveToNext());
                Log.d("DEBUG","Test ready!");
            }
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
    }
}
