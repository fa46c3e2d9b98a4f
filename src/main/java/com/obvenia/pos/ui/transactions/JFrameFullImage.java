/*
 * Shows an image in a borderless, always-on-top frame that the user closes by clicking a small
 * close icon laid over the image. The content is built first, sized to the icon and placed at
 * (100, 100). initComponents then removes the window decorations and packs the frame. Pressing and
 * dragging on the frame moves it, and the item id is only stored for callers to read.
 */
package com.obvenia.pos.ui.transactions;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class JFrameFullImage extends JFrame {
 
	private static final long serialVersionUID = 1L;
	private JLabel jlabel,jlabel2;
    /**
     * Pointer offset inside the frame at the last mouse press, used while dragging.
     */
    private int posX=0,posY=0;
    /**
     * Resolved against the working directory, so the close image is found only when the program
     * runs from the folder holding res/images.
     */
    private static final String CLOSE_IMAGE_ICON_PATH = System.getProperty("user.dir")+"/res/images/Cancel.png" ;
    public String itemid;

    //Constructor with two arguments i.e. image icon and an item id
    public JFrameFullImage(ImageIcon icon,String itemId) {       
        //Calling method to set frame content by passing the icon selected by the user
    	setImageFrameContent(icon);
        //Calling method to init the components of frame
        initComponents(); 
        this.setItemid(itemId);
        this.setAlwaysOnTop(true);
        
    }
 
    private void initComponents() {
                        
        setBackground(Color.WHITE);
        // Must happen before pack, which makes the frame displayable; after that, undecorating is
        // no longer allowed.
        setUndecorated(true);
        pack();
    } 
   
    private void setImageFrameContent(ImageIcon icon){
    	// The icon's size sets the starting size, but the later pack resizes the frame to fit its
    	// content and the gray border.
    	setBounds(100, 100, icon.getIconWidth(), icon.getIconHeight());
       
        ImageIcon closeImageIcon = getCloseIcon();
        //Creating the close label with its image icon
        jlabel2 = new JLabel(closeImageIcon);
        

        jlabel2.addMouseListener(new MouseAdapter() { 
            @Override        
            public void mouseClicked(MouseEvent e) {
                closeImageFrame();
            }
        });
        
        //Creating final label
        jlabel = new JLabel(icon);
        jlabel.setLayout(new FlowLayout(150,132,-1));
        
        //Adding mouse listeners so the frame can be dragged
        this.addMouseListener(new MouseAdapter() { 
                     @Override 
                     public void mousePressed(MouseEvent e){     
                       posX=e.getX();
                       posY=e.getY();
                     }
                });
        
        this.addMouseMotionListener( new MouseAdapter(){ 
              @Override 
              public void mouseDragged(MouseEvent evt){
                 // The press offset is subtracted so the grabbed point stays under the pointer:
                 // pressed at (20, 10) with the pointer at screen (500, 300), the frame moves to
                 // (480, 290).
                 setLocation(evt.getXOnScreen()-posX,evt.getYOnScreen()-posY);
                 }
              }); 
                
        // The close icon is a child of the image label, so it is drawn on top of the image.
        jlabel.add(jlabel2);
        getContentPane().add(jlabel);
        getRootPane().setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.GRAY));
    }
    
    private void closeImageFrame(){
          this.dispose();
          this.setVisible(false);
    }
    
    private ImageIcon getCloseIcon(){
    	Image closeImage = null;
    	// The close image is scaled to 30 by 30 pixels whatever its file size.
    	closeImage = new ImageIcon(CLOSE_IMAGE_ICON_PATH).getImage().getScaledInstance(30, 30, Image.SCALE_DEFAULT);
        return new ImageIcon(closeImage);
    }

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

   
}
