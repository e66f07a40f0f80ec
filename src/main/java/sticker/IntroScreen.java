/*
 * Intro screen that is itself a game field: a computer player against the computer strategy plays
 * in server mode behind the "Welcome STICKER" text. Menu commands open a ChoiceForm for each
 * option, and Back copies the chosen index into the option fields and saves all three to a setup
 * file. Start builds a new GameField from the options, pauses this field's thread and starts the
 * new field's thread. When the demo game ends, it restarts instead of stopping.
 */
package sticker;

import com.siemens.mp.io.File;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sticker.another.computer.ComputerStrategy;
import sticker.another.irda.IrdaStrategy;
import sticker.player.Computer;
import sticker.player.Human;

/**
 * Вступительный экран игры, через который происходит управление
 * меню настройки и выбора режима игры.
 */
public class IntroScreen extends GameField implements CommandListener {
	// значения выбранных режимов игры
	public int yourStickPlayer = 0;  // Human = 0, Computer = 1
	/**
	 * Each option holds the index of its entry in the matching ChoiceForm, in the order the
	 * entries are appended in commandAction.
	 */
	public int anotherStickPlayer = 0; // Computer = 0, IRDA = 1
	public int yourMode = 0; // Server = 0, Client = 1
		
	// команды меню
	private final static int CMD_START = 1;
	/**
	 * The setup command codes double as ChoiceForm ids, so the Back branch can tell which option
	 * the shown form edits.
	 */
	private final static int CMD_SETUP_YOUR_STICK = 2;
	private final static int CMD_SETUP_ANOTHER_STICK = 3;
	private final static int CMD_SETUP_MODE = 4;
	private final static int CMD_EXIT = 10;
	private final static int CMD_SELECT = 5;
	private final static int CMD_BACK = 6;
		
	// основные команды меню
	private Command startGameCommand;
	private Command setupModeCommand;
	private Command setupYStickCommand;
	private Command setupAStickCommand;
	private Command exitGameCommand;
	// возврат в прежнее меню с сохранением выбранных опций
	private Command backCommand;
	
	/**
	 * The form now on screen, or null; it is cleared after its value is saved, so Back from a
	 * running game only resumes the intro.
	 */
	private ChoiceForm choiceForm;
	
	// для загрузки/сохранения настроек
	private File file = new File();
	/**
	 * Holds three bytes in this order: yourStickPlayer, anotherStickPlayer, yourMode.
	 */
	private final String setupFileName = "setup.dat";
	
	/**
	 * Создает вступительный экран.
	 */
	public IntroScreen(Sticker midlet) {
		// The superclass constructor calls restart, which binds this computer player and strategy
		// to the field before the thread below starts.
		super(midlet, SERVER_MODE, new Computer(), new ComputerStrategy());
		backCommand = new Command("Back", Command.BACK, CMD_BACK);
		setCommandListener(this);
		initCommands();
		loadSettings();
		// Runs the demo with GameField.run on its own thread.
		new Thread(this).start();
	}
	
	protected void paint(Graphics g) {
		// The welcome text is drawn last, so it sits on top of the field, sprites and strategy
		// drawing.
		super.paint(g);
		
		g.drawString("Welcome STICKER", 
				fieldWidth / 2, 
				fieldTop + fieldHeight / 2 - (g.getFont().getHeight() / 2),
				Graphics.HCENTER | Graphics.TOP);	
	}
	
	/**
	 * Загружает в опции начальные значения из файла настроек
	 */
	private synchronized void loadSettings() {
		try {
			if (File.exists(setupFileName) >= 0) {
				int handler = file.open(setupFileName);
				
				int fileLength = file.length(handler);
			
				// An empty file leaves all options at 0 (human, computer, server); otherwise byte
				// i becomes option i, e.g. data[1] == 1 selects IRDA.
				if (fileLength > 0) {
					byte[] data = new byte[fileLength];
					file.read(handler, data, 0, fileLength);
					yourStickPlayer = data[0];
					anotherStickPlayer = data[1];
					yourMode = data[2];
				}
				file.close(handler);
			}
		} catch (IOException e) {
		}
	}
	
	/**
	 * Сохраняет опции в файле настроек
	 */
	private synchronized void saveSettings() {
		try {
			// Each option is 0 or 1, so the byte cast keeps its value.
			byte[] data = {(byte) yourStickPlayer, 
				(byte) anotherStickPlayer, (byte) yourMode};
			int handler = file.open(setupFileName);
			file.write(handler, data, 0, data.length);
			file.close(handler);
		} catch (IOException e) {
		}
	}
	
	public void commandAction(Command c, Displayable d) {
		// старт игры
		if (c == startGameCommand) {
			Player player = null;
			AnotherStrategy strategy = null;
			int mode = 0;
			
			if (yourStickPlayer == 0) {
				player = new Human();
			} else {
				player = new Computer();
			}
			
			if (anotherStickPlayer == 0) {
				strategy = new ComputerStrategy();
			} else {
				strategy =  new IrdaStrategy();
			}
							
			if (yourMode == 0) {
				mode = SERVER_MODE;
			} else {
				mode = CLIENT_MODE;
			}
			
			// Its constructor calls restart, which hands the field to the player and strategy and
			// sets up the ball.
			GameField gameField = new GameField(super.midlet, mode, 
							player, strategy);
			
			// Back on the game screen reaches this listener with choiceForm null, so it only
			// resumes the demo and shows the intro again.
			gameField.addCommand(backCommand);
			gameField.setCommandListener(this);
			// Makes the demo thread wait on pauseKey, rechecking every five seconds, while the
			// game plays.
			setPauseOn();
			super.midlet.setCurrentDisplay(gameField);
			new Thread(gameField).start();
		// выход
		} else if (c == exitGameCommand) {
			super.midlet.destroyApp(false);
		// настройка своей ракетки
		} else if (c == setupYStickCommand) {
			Vector v = new Vector();
			v.addElement("Human");
			v.addElement("Computer");
			choiceForm = new ChoiceForm(CMD_SETUP_YOUR_STICK, "Setup your stick...", v, yourStickPlayer);
			choiceForm.setCommandListener(this);
			choiceForm.addCommand(backCommand);
			super.midlet.setCurrentDisplay(choiceForm);
		// настройка стратегии для второй ракетки
		} else if (c == setupAStickCommand) {
			Vector v = new Vector();
			v.addElement("Computer");
			v.addElement("IRDA");	
			choiceForm = new ChoiceForm(CMD_SETUP_ANOTHER_STICK, "Setup another stick...", v, anotherStickPlayer);
			choiceForm.setCommandListener(this);
			choiceForm.addCommand(backCommand);
			super.midlet.setCurrentDisplay(choiceForm);
		// возврат в меню 
		} else if (c == backCommand) { 
			// Also wakes the demo thread paused by Start; setPauseOff notifies pauseKey.
			setPauseOff();
			if (choiceForm != null) {
				if (choiceForm.getId() == CMD_SETUP_YOUR_STICK) {
					yourStickPlayer = choiceForm.getSelectedIndex();
				} else if (choiceForm.getId() == CMD_SETUP_ANOTHER_STICK) {
					anotherStickPlayer = choiceForm.getSelectedIndex();
				} else if (choiceForm.getId() == CMD_SETUP_MODE) {
					yourMode = choiceForm.getSelectedIndex();
				}
				saveSettings();
				choiceForm = null;
			} 
			super.midlet.setCurrentDisplay(this);
		// настройка сервер/клиент			
		} else if (c == setupModeCommand) {
			Vector v = new Vector();
			v.addElement("Server");
			v.addElement("Client");
			choiceForm = new ChoiceForm(CMD_SETUP_MODE, "Your mode...", v, yourMode);
			choiceForm.setCommandListener(this);
			choiceForm.addCommand(backCommand);
			super.midlet.setCurrentDisplay(choiceForm);
		}
	}
	
	private void initCommands() {
		startGameCommand = new Command("Start game...", Command.ITEM, CMD_START);
		setupModeCommand = new Command("Setup mode", Command.ITEM, CMD_SETUP_MODE);
		setupYStickCommand = new Command("Setup your stick", Command.ITEM, CMD_SETUP_YOUR_STICK);
		setupAStickCommand = new Command("Setup another stick", Command.ITEM, CMD_SETUP_ANOTHER_STICK);
		exitGameCommand = new Command("Exit", Command.EXIT, CMD_EXIT);
		addCommand(startGameCommand);
		addCommand(setupModeCommand);
		addCommand(setupYStickCommand);
		addCommand(setupAStickCommand);
		addCommand(exitGameCommand);
	}
	
	/**
	 * Ending the field (game over or a GAMEOVER_COMMAND) restarts the demo between pause on and
	 * off, and the flag is then always set back to true, so the intro loop never exits; restart's
	 * own call to this method goes straight to true.
	 */
	protected void setIsRunning(boolean flag) {
		if (flag == false) {
			setPauseOn();
			restart();
			setPauseOff();
		}
		
		super.setIsRunning(true);
	}
}
