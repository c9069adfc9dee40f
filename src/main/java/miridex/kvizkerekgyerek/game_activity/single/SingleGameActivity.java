package miridex.kvizkerekgyerek.game_activity.single;

import androidx.appcompat.app.AppCompatActivity;

public class SingleGameActivity extends AppCompatActivity
{
}
