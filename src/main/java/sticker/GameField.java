package sticker;

import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Sprite;
import com.siemens.mp.game.Vibrator;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Класс игрового поля, содержит характеристики и достаточно универсальные методы
 * управления игрой. Один запуск игры разбит на небольшие фрагменты - своего рода уровни.
 */
public class GameField extends Canvas implements Runnable, GameFieldState {
	/**
	 * In server mode the ball starts visible and is moved here. In client mode it stays hidden
	 * until the other side passes it over.
	 */
	public static final int SERVER_MODE = 0;
	public static final int CLIENT_MODE = 1;
		
	/**
	 * Codes exchanged through AnotherStrategy.myMove and StickCommandListener.receiveCommand. The
	 * strategy may add codes of its own.
	 */
	public static final int BALL_MOVE_COMMAND = 1;
	public static final int TAKE_TRACE_COMMAND = 2;
	public static final int CLIENT_READY_COMMAND = 9;
	public static final int GAMEOVER_COMMAND = 10;
	
	
	// Задержки скорости ракетки/шарика задаются количеством кадров,
	// которые мы пропускаем между обновлением состояния ракетки/шарика
	private static final int STICK_DELAY = 2;
	/**
	 * With 0 the ball moves every frame. With STICK_DELAY 2 the stick moves only every third frame
	 * (counter 2, 1, 0).
	 */
	private static final int BALL_DELAY = 0;
	// длительность одного кадра в миллисекундах
	private static final int FRAME_DELAY = 30;
		
	// параметры игрового поля
	public static int fieldTop = 0;
	public static int fieldWidth = 96;  
	public static int fieldHeight = 76;	
		
	/**
	 * Ball hand-off line: 96 * 80 / 100 = 76 px. The ball is passed on once its right edge crosses
	 * it while moving right.
	 */
	public int tracePoint = (GameField.fieldWidth * 80) / 100;
	/**
	 * Once the ball's right edge passes this, it leaves this side and is hidden.
	 */
	public int ownFieldTraceWidth = GameField.fieldWidth;
	
	// параметры ракетки
	public static final int STICK_WIDTH = 3;
	public static final int STICK_HEIGHT = 14;
	public static final int STICK_START_X = 0;
	public static final int STICK_START_Y = 10;
	
	// параметры шарика
	public int ballStartX = GameField.fieldWidth / 2;
	public int ballStartY = GameField.fieldHeight / 2;
	
	// коэффициент перемещения для любого объекта 
	public static final int MOVE_RATIO = 4;
	private static final int RATIO = 100;
	private static final int BALL_START_DX = 50;
	private static final int BALL_START_DY = 10;
	public static final int BALL_WIDTH = 3;
	public static final int BALL_HEIGHT = 3;		
	
	// режим игры - сервер или клиент
	private int mode;
	// Игрок с ракеткой
	private Player player; 	
	// Стратегия - реализация компьютера или удаленного игрока (обмен инфо через IrDA)
	private AnotherStrategy anotherStrategy;
	// Обработчик комманд данной игры
	private StickCommandListener listener;
	
	private byte[] stick; 
	
	// Графический менеджер, управляющий спрайтами
	private GraphicObjectManager gManager;
	
	private ExtendedImage fieldScreen;
	
	// спрайты ракетки игрока и шарика
	private Sprite yourStick;
	private Sprite ball;
	
	// код действия игрока
	private int yourCommand = 0;
	private int yourStickCommand = 0;
	
	// Флаг - идет-не идет игра.
	private boolean isRunning = false;
	private boolean isPaused = false;
	private boolean readyToPlay = false;
	private Object pauseKey = new Object();
	private Object readyFlag = new Object();
	
	// текущие скорости шарика
	private int ballDX = BALL_START_DX;
	private int ballDY = BALL_START_DY;
	
	private int currentBallDX = 0;
	private int currentBallDY = 0;
	
	protected Sticker midlet;
	// Текущее состояние игрового поля
	private boolean isTracing;
	private boolean haveSent;
	private int fieldState;
	/**
	 * Indexed by fieldState: 0 and 1 unused here, 1 won, 2 lost, 3 waiting for the client. -1
	 * draws nothing.
	 */
	private String[] finishStates = {
		"Game over",
		"You won",
		"You lost",
		"Connecting..."
	};
	
	/**
	 * Создает спрайт для шарика.
	 */
	public static Sprite createBall() {
		byte[] ball = {
			(byte) 0xE0, (byte) 0xE0, (byte) 0xE0
		};
		byte[] mask = {
			(byte) 0xE0, (byte) 0xE0, (byte) 0xE0
		};
		
		return new Sprite(ball, 0, 8, BALL_WIDTH, mask, 0, 1);
	}
	
	/**
	 * Создает спрайт для ракетки.
	 */
	public static Sprite createStick() {
		byte[] stick = {
			(byte) 0xE0, (byte) 0xE0, (byte) 0xE0,(byte) 0xE0,(byte) 0xE0,
			(byte) 0xE0, (byte) 0xE0, (byte) 0xE0,(byte) 0xE0,(byte) 0xE0,
			(byte) 0xE0, (byte) 0xE0, (byte) 0xE0,(byte) 0xE0	
		};
		byte[] mask = {
			(byte) 0xE0, (byte) 0xE0, (byte) 0xE0,(byte) 0xE0,(byte) 0xE0,
			(byte) 0xE0, (byte) 0xE0, (byte) 0xE0,(byte) 0xE0,(byte) 0xE0,
			(byte) 0xE0, (byte) 0xE0, (byte) 0xE0,(byte) 0xE0	
		};
		return new Sprite(stick, 0, 8, STICK_HEIGHT, mask, 0, 1);
	}
	
	/**
	 * Создает экземпляр игрового поля.
	 * @param midlet владелец ссылки на MIDlet
	 * @param mode режим игры
	 * @param yourPlayer реализация класса, управляющяя ракеткой 
	 * @param anotherStrategy реализация класса, управляющая второй ракеткой
	 */
	public GameField(Sticker midlet, 
					int mode, 
					Player yourPlayer, 
					AnotherStrategy anotherStrategy) {
		super();
		
		this.midlet = midlet;
		gManager = new GraphicObjectManager();
		player = yourPlayer;
		this.anotherStrategy = anotherStrategy;
		this.mode = mode;
		
		yourStick = createStick();
		ball = createBall();
		restart();
	}
	
	/**
	 * Инициализация объектов
	 * (ракетка и шарик позиционируются в исходные позиции, скорость шарика
	 * сбрасывается, шарик виден только в режиме сервера).
	 */
	public synchronized void restart() {
		// A new manager each restart, so the two sprites are not registered twice.
		gManager = new GraphicObjectManager();
		addSpriteToField(yourStick);
		addSpriteToField(ball);
		
		// -1 means no status text is drawn.
		fieldState = -1;
		
		// Rebinds the player and strategy to this field and gives the strategy a fresh listener.
		initMode(player, anotherStrategy);
		
		// Only the server owns the ball at the start of a round.
		isTracing = mode == SERVER_MODE;
		haveSent = false;
		
		yourStick.setPosition(STICK_START_X, STICK_START_Y);
		ball.setPosition(ballStartX, ballStartY);
		
		ballDX = BALL_START_DX;
		ballDY = BALL_START_DY;
		
		currentBallDX = 0;
		currentBallDY = 0;
		
		if (!isTracing) {
			ball.setVisible(false);
		} else {
			ball.setVisible(true);        	
		}
		
		// The off-screen buffer matches the field size. paint clears it and draws the sprites into
		// it.
		Image fieldScreenImage = Image.createImage(fieldWidth, fieldHeight);
		fieldScreen = new ExtendedImage(fieldScreenImage);
		
		setIsRunning(true);
		repaint();
	}
	
	/**
	 * Связывает игрока и стратегию второго игрока с данным игровым полем.
	 */
	private void initMode(Player player, AnotherStrategy strategy) {
		this.player = player;
		this.player.setGameField(this);
		listener = new StickerListener();
		strategy.setListener(listener);
		strategy.setupField(this);
		anotherStrategy = strategy;
	}
	
	/**
	 * Добавление нового спрайта в менеджер графических объектов.
	 */
	public void addSpriteToField(Sprite sprite) {
		gManager.addObject(sprite);
	}
	
	protected void keyPressed(int keyCode) {
		// Only the last pressed key counts. Releasing any key clears the command.
		yourCommand = getGameAction(keyCode);
	}
	
	protected void keyReleased(int keyCode) {
		yourCommand = 0;
	}
	
	/**
	 * Отрисовка игрового поля.
	 */
	protected void paint(Graphics g) {
		fieldScreen.clear((byte) 0);
		gManager.paint(fieldScreen, 0, 0);
		g.drawImage(fieldScreen.getImage(), 0, fieldTop, Graphics.LEFT | Graphics.TOP);
		drawField(g);
		// Drawn after the field so the second player's graphics appear over it.
		anotherStrategy.paint(g);  // важно!
		
		if (fieldState != -1) {
			g.drawString(finishStates[fieldState], fieldWidth / 2, 
					fieldTop + fieldHeight / 2 - (g.getFont().getHeight() / 2), Graphics.HCENTER | Graphics.TOP);
  		}
	}
	
	/**
	 * Отрисовка линий игрового поля.
	 */
	private void drawField(Graphics g) {
		// Top, bottom and left borders only. The right side stays open towards the opponent.
		g.drawLine(0, 
				fieldTop,  
				fieldWidth - 1, 
				fieldTop);
		
		g.drawLine(0, 
				fieldTop + fieldHeight - 1, 
				fieldWidth - 1, 
				fieldTop + fieldHeight - 1);
			
		g.drawLine(0, 
				fieldTop,
				0, 
				fieldTop + fieldHeight - 1);
	}	
	
	/**
	 * Возвращет код последнего действия игрока (ничего не делать
	 * или двигать ракетку вверх/вниз).
	 * @see Canvas#getGameAction(int)
	 */
	public int getYourCommand() {
		return yourCommand;
	}
	
	/**
	 * Возвращает координату Y ракетки игрока.
	 * @return координату Y ракетки игрока
	 */
	public int getYourStickY() {
		return yourStick.getYPosition();
	}
	
	/**
	 * Возвращает X координату шарика.
	 * @return X координату шарика
	 */
	public int getBallX() {
		return ball.getXPosition();
	}
	
	/**
	 * Возвращает Y координату шарика.
	 * @return Y координату шарика
	 */
	public int getBallY() {
		return ball.getYPosition();
	}
	
	/**
	 * Возвращает высоту ракетки в пикселях.
	 * @return высоту ракетки в пикселях
	 */
	public int getStickHeight() {
		return STICK_HEIGHT;
	}
	
	/**
	 * Возвращает ширину ракетки в пикселях.
	 * @return ширину ракетки в пикселях
	 */
	public int getStickWidth() {
		return STICK_WIDTH;
	}
	
	/**
	 * Возвращает ширину шарика в пикселях.
	 * @return ширину шарика в пикселях
	 */
	public int getBallWidth() {
		return BALL_WIDTH;
	}
	
	/**
	 * Возвращает высоту шарика в пикселях.
	 * @return высоту шарика в пикселях
	 */
	public int getBallHeight() {
		return BALL_HEIGHT;
	}	
	
	/**
	 * Занимается перерисовкой игрового поля до тех пор, пока идет играе.
	 * Получает код действия для ракетки игрока и перемещает его ракетку.
	 * Работает с шариком - перемещает или дает летать независимо, если он там
	 * не должен находиться (не на территории игрока).
	 * Передает стратегии второго игрока положение ракетки и шарика.
	 */
	public void run() {
		if (mode == SERVER_MODE) {
			// The server shows "Connecting..." and checks every 50 ms until the client's ready
			// command arrives. A missed notify therefore only delays the start.
			while (readyToPlay == false) {
				fieldState = 3;
				repaint();
				synchronized(readyFlag) {
					try {
						readyFlag.wait(50);
					} catch (InterruptedException e) {
					}
				}
			}
		} else {			
			// The client announces itself once, then starts its loop immediately.
			sendReadyToPlay();
		}
		int currentStickDelay = STICK_DELAY;
		int currentBallDelay = BALL_DELAY;
		
		while (getIsRunning() == true) {				
			// Holding this monitor for the whole frame, including the sleep, makes the
			// synchronized restart wait until the frame ends.
			synchronized(this) {
				if (isPaused == false) {
					if (currentStickDelay == 0) { 
						// получаем команду для ракетки игрока
						yourStickCommand = player.makeYourMove();
						// The player's last command is kept, because checkCollision uses it to
						// bend the ball.
						execStickCommand(yourStick, yourStickCommand); // двигаем ракетку
						// Sent with each stick update, so the strategy gets positions every third
						// frame.
						sendBallMove();
						currentStickDelay = STICK_DELAY;        	
						repaint();
					} else {
						currentStickDelay--;
					}
					// обрабатываем шарик, если не на территории соперника
					if (isTracing == true) {
						if (currentBallDelay == 0) {
							moveBall();
							currentBallDelay = BALL_DELAY;
						} else {
							currentBallDelay--;
						}
						repaint();
					}
					try {
						Thread.sleep(FRAME_DELAY);
					} catch (Exception e) {
					}
				} else {
					// Woken by setPauseOff, or re-checks after 5 s.
					synchronized(pauseKey) {
						try {
							pauseKey.wait(5000);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}
	}
	
	/**
	 * Проверяем - прошла ли координата шарика черту на территории ведущего
	 * (tracePoint),
	 * за которой может быть перемещен шарик.
	 * @param x Координата x
	 * @param y Координата y
	 */
	private boolean checkPassTrace(int x, int y) {
		boolean ret = false;
		
		// Only while moving right, so a ball bouncing back from the opponent's side is not handed
		// over again.
		if ((x + BALL_WIDTH > tracePoint) && (ballDX > 0)) {  
	    	ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Проверяет - не вышел ли шарик за пределы своей части поля
	 * (ownFieldTraceWidth).
	 * @param x координата x на игровом поле
	 * @param y координата y на игровом поле
	 */
	private boolean checkLooseTrace(int x, int y) {
		boolean ret = false;
		
		// Right edge beyond the field width, e.g. x = 94 with width 3 gives 97 > 96.
		if (x + BALL_WIDTH > ownFieldTraceWidth) {
	    	ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Проверяет - не упущен ли шарик за заднюю линию игрока (x < 0).
	 * В случае проигрыша игра заканчивается.
	 * @param x координата x на игровом поле
	 * @param y координата y на игровом поле
	 */
	private boolean checkGameOver(int x, int y) {
		boolean ret = false;
		
		// Only the left edge counts. The ball is lost as soon as any part goes past the back line.
		if (x < 0) {  
	    	ret = true;
		}
		
		return ret;	
	}
	
	/**
	 * Перемещает шарик с учетом его скорости, обрабатывает проигрыш,
	 * столкновения и переход шарика на территорию соперника.
	 */
	private void moveBall() {
		// Example: ballDX 50 gives 4 * 50 / 100 = 2 px per frame. ballDY 10 gives 0, 0, then 1 px
		// on the third frame (30 → 120 / 100).
		currentBallDX += ballDX;
		currentBallDY += ballDY;
		
		int tmpDX = MOVE_RATIO * currentBallDX / RATIO;
		int tmpDY = MOVE_RATIO * currentBallDY / RATIO;
		
		int newX = ball.getXPosition() + tmpDX;
		int newY = ball.getYPosition() + tmpDY;
		
		// Converts the moved pixels back to hundredths and keeps only the remainder, e.g. 30 - 1 *
		// 100 / 4 = 5. Division truncates toward zero, so negative speeds behave symmetrically.
		currentBallDX -= tmpDX * RATIO / MOVE_RATIO;
		currentBallDY -= tmpDY * RATIO / MOVE_RATIO;
			// Loss is checked before collisions, so a ball past x = 0 ends the round even when the
			// stick is there.
			if (checkGameOver(newX, newY) == true) {
				anotherStrategy.myMove(GAMEOVER_COMMAND, new Vector());
				fieldState = 2;
				setIsRunning(false);
			} else { 
				// checkCollision has already repositioned the ball. Taking its position drops the
				// move and any remainder for this frame.
				if (checkCollision(yourStick, yourStickCommand, newX, newY) == true) {
					// возвращаем шарик на шаг назад
					currentBallDX = 0;
					currentBallDY = 0;
					newX = ball.getXPosition();
					newY = ball.getYPosition();
				}
				
				// haveSent allows one hand-off per pass. It is cleared only when the ball comes
				// back.
				if ((checkPassTrace(newX, newY) == true) && (haveSent == false)) {
					haveSent = true;
					takeTraceMove();
				} 
	          	
				if (checkLooseTrace(newX, newY) == true) {
					isTracing = false;
	          		ball.setVisible(false);
				}            	
					          	
         		// The position is updated even when the ball has just been hidden.
         		ball.setPosition(newX, newY);
         	}
	}
		
	/**
	 * Двигаем ракетку в соответствии с кодом - ничего не делать,
	 * двигать ракетку вверх или вниз на MOVE_RATIO пикселей.
	 * @param stick спрайт ракетки
	 * @param command код действия (Canvas.UP или Canvas.DOWN)
	 */
	public static void execStickCommand(Sprite stick, int command) {	
		if (command == Canvas.DOWN) {
			int ypos = stick.getYPosition();
				
			// Keeps the stick within 0 to fieldHeight - STICK_HEIGHT, i.e. 0 to 62, snapping to
			// the edge on the last step.
			if (ypos + STICK_HEIGHT + MOVE_RATIO < fieldHeight) {
				stick.setPosition(stick.getXPosition(), ypos + MOVE_RATIO);
			} else {
				stick.setPosition(stick.getXPosition(), fieldHeight - STICK_HEIGHT);
			}
		} else if (command == Canvas.UP) {
			int ypos = stick.getYPosition();
				
			if (ypos > MOVE_RATIO) {
				stick.setPosition(stick.getXPosition(), ypos - MOVE_RATIO);
			} else {
				stick.setPosition(stick.getXPosition(), 0);
			}
		}
	}
	
	/**
	 * Проверяет возможность столкновения объекта (Sprite) - ракетки
	 * и шарика. При этом изменяются характеристики:
	 * ballDY - поворот шарика в зависимости от движения ракетки,
	 * ballDX - зеркальное отражение шарика со стороны столкновения.
	 * Также обрабатывает отражение от верхней и нижней границ поля.
	 * @param stick спрайт, возможно, участвующий в столкновении
	 * @return true, если столкновение произошло, false - если нет столкновения
	 */
	public boolean checkCollision(Sprite stick, int lastStickCommand, int x, int y) {
		int y_xpos = stick.getXPosition();
		int y_ypos = stick.getYPosition();
				
		boolean ret = false;
		
		// There is no lower x bound, so any ball left of the stick's right edge within its height
		// counts as a hit.
		if ((x < y_xpos + STICK_WIDTH) && 
				(y + BALL_HEIGHT > y_ypos) && 
				(y < y_ypos + STICK_HEIGHT)) {
			ballDY = calcBallDY(lastStickCommand, ballDY);
			ballDX = -ballDX;
			// Puts the ball just right of the stick so it is not caught again on the next frame.
			ball.setPosition(y_xpos + STICK_WIDTH, ball.getYPosition());
			ret = true;
		}
		
		// A stick hit and a wall bounce can both apply in the same call.
		if (y < 0) {
			ball.setPosition(ball.getXPosition(), 0);
			ballDY = -ballDY;
			ret = true;
		} else if (y + BALL_HEIGHT > fieldHeight) {
			// Bottom clamp: 76 - 3 - 1 = 72.
			ball.setPosition(ball.getXPosition(), 
					fieldHeight - BALL_HEIGHT - 1);
			ballDY = -ballDY;
			ret = true;
		}
		
		return ret;
	}
	
	public static int calcBallDY(int stickCommand, int oldDY) {
		int dy = 0;
		
		if (stickCommand == Canvas.UP) {
			dy = -1;
		} else if (stickCommand == Canvas.DOWN) {
			dy = 1;
		}		
		
		// Each stick move adds ±100 / 7 = ±14, clamped to ±80. Example: 10 with UP becomes -4.
		oldDY += dy * RATIO / 7;
		
		if (oldDY > 4 * RATIO / 5) {
			oldDY = 4 * RATIO / 5;
		} else if (oldDY < -4 * RATIO / 5) {
			oldDY = -4 * RATIO / 5;
		}
		
		return oldDY;		
	}
	
	/**
	 * Передает шарик сопернику: посылает координату Y шарика и его скорости.
	 */
	public void takeTraceMove() {
		Vector params = new Vector();
		// Order is y, dx, dy. The receiving listener reads them in the same order.
		params.addElement(new Integer(ball.getYPosition()));
		params.addElement(new Integer(ballDX));
		params.addElement(new Integer(ballDY));
		anotherStrategy.myMove(TAKE_TRACE_COMMAND, params);
	}
	
	/**
	 * Посылает положение ракетки игрока, координаты шарика и его скорости.
	 * @see #takeTraceMove
	 */
	public void sendBallMove() {
		Vector params = new Vector();
		// Order is stick y, ball x, ball y, dx, dy.
		params.addElement(new Integer(yourStick.getYPosition()));
		params.addElement(new Integer(ball.getXPosition()));
		params.addElement(new Integer(ball.getYPosition()));
		params.addElement(new Integer(ballDX));
		params.addElement(new Integer(ballDY));
		anotherStrategy.myMove(BALL_MOVE_COMMAND, params);
	}
	
	public void sendReadyToPlay() {
		Vector params = new Vector();
		anotherStrategy.myMove(CLIENT_READY_COMMAND, params);		
	}
	
	/**
	 * Признак действия игрового поля (true - идет игра, false - конец игры).
	 */
	protected void setIsRunning(boolean flag) {
		isRunning = flag;
	}
	
	/**
	 * Признак действия игрового поля.
	 */	
	protected boolean getIsRunning() {
		return isRunning;
	}
	
	protected void setPauseOn() {
		isPaused = true;
	}
	
	protected void setPauseOff() {
		isPaused = false;
		synchronized(pauseKey) {
			// Wakes the run loop waiting on pauseKey.
			pauseKey.notifyAll();
		}
	}
	
	
	private class StickerListener implements StickCommandListener {       	
	     public void receiveCommand(int type, Vector params) {
	     	if (type == TAKE_TRACE_COMMAND) {
	     		int b_y = ((Integer) params.elementAt(0)).intValue();
	     		int b_DX = ((Integer) params.elementAt(1)).intValue();
	     		int b_DY = ((Integer) params.elementAt(2)).intValue();
	     		// The ball enters at the right edge, 96 - 3 - 1 = 92, with the speeds as received.
	     		ball.setPosition(fieldWidth - BALL_WIDTH - 1, b_y);
	     		ballDX = b_DX;
	     		ballDY = b_DY;
	     		ball.setVisible(true);
	     		haveSent = false;
	     		isTracing = true;
	     		repaint();
	     	} else if (type == GAMEOVER_COMMAND) {
	     		// The opponent lost, so this side shows "You won" and vibrates for 200 ms.
	     		fieldState = 1;
	     		setIsRunning(false);
	     		Vibrator.triggerVibrator(200); // 0.2 sec
	     		repaint();
	     	} else if (type == CLIENT_READY_COMMAND) {
	     		// Set before notify. The waiting loop also checks every 50 ms, so order with the
	     		// wait does not matter.
	     		readyToPlay = true;
	     		synchronized(readyFlag) {
	     			readyFlag.notify();
	     		}
	     		fieldState = -1;
	     	}
	     }
	}
}
