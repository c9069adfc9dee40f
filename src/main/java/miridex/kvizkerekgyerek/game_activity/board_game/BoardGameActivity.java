package miridex.kvizkerekgyerek.game_activity.board_game;

import androidx.appcompat.app.AppCompatActivity;

public class BoardGameActivity extends AppCompatActivity
{
}
