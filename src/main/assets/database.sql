-- The app's database, built by DataBaseHelper on the first run. Statements end with ";" at a line end.
CREATE TABLE challenge (id INTEGER PRIMARY KEY, name TEXT, status INTEGER DEFAULT 0);
CREATE TABLE level (id INTEGER PRIMARY KEY, name TEXT, status INTEGER DEFAULT 0, calender_date INTEGER DEFAULT 0, challenge_id INTEGER, level_id INTEGER, completion_date INTEGER DEFAULT 0, notification_time TEXT DEFAULT '');
CREATE TABLE day (id INTEGER PRIMARY KEY, day_number INTEGER, status INTEGER DEFAULT 0, level_id INTEGER, challenge_id INTEGER);
CREATE TABLE dayitem (id INTEGER PRIMARY KEY, status INTEGER DEFAULT 0, item_name TEXT, level_id INTEGER, challenge_id INTEGER, day_id INTEGER);
CREATE TABLE exercise (id INTEGER PRIMARY KEY, exe_name TEXT, image_count INTEGER DEFAULT 3, challenge_id INTEGER, image_name TEXT);

-- Ids follow Constants.CHALLENGE_*.
INSERT INTO challenge (id, name) VALUES (1, 'Ab'), (2, 'Cardio'), (3, 'Firm Butt'), (4, 'Plank'), (5, 'Push Up'), (6, 'Squat'), (7, 'Thigh Slimming'), (8, 'Toned Arm');

-- A challenge's exercises in the index order of ChallengeDayitemFragment.getExercisePosition.
INSERT INTO exercise (challenge_id, exe_name) VALUES
(1, 'Bicycles'), (1, 'Ballet Twists'), (1, 'Cobra'), (1, 'Crunches'), (1, 'Heel Push Crunches'), (1, 'Knee Up Crunches'), (1, 'Leg Raise'), (1, 'Long Arm Crunches'), (1, 'Opposite Arm & Leg Raise'), (1, 'Plank'), (1, 'Russian Twists with Leg Cycle'), (1, 'Side Crunches'), (1, 'Side Plank'), (1, 'Sit ups'), (1, 'Vertical Leg Crunches'),
(2, 'Bear Crawl'), (2, 'Butt Kicks'), (2, 'Forward Lunge'), (2, 'High Knees'), (2, 'Ice Skater'), (2, 'Mountain Climber'), (2, 'Plyo Jacks'), (2, 'Power Punches'), (2, 'Running In Place'), (2, 'Split Lunge Jump'), (2, 'Squat Tuck Jump'), (2, 'Sumo Squat'), (2, 'Tuck Jump'),
(3, 'Back Extension'), (3, 'Donkey Kicks'), (3, 'Glute Bridge'), (3, 'Goblet Squat'), (3, 'Little Pulse Jumps'), (3, 'Posterior Plank'), (3, 'Reverse Hyper'), (3, 'Reverse Lunge and Kick'), (3, 'Side Lunge'), (3, 'Single Leg Deadlift'), (3, 'Squat Tuck Jump'), (3, 'Sumo Squat Jump'), (3, 'Sumo Squat'),
(4, 'Forearm Plank'), (4, 'High Plank'), (4, 'Knee Plank'), (4, 'Plank Hip Dips'), (4, 'Plank with a Core Twist'), (4, 'Reverse Plank Leg Raise'), (4, 'Rocking Plank'), (4, 'Single Leg Plank'),
(5, 'Box Push up'), (5, 'Decline Push up'), (5, 'Diamond Push up'), (5, 'Hindu Push up'), (5, 'Incline Push up'), (5, 'Opposite Arm & Leg Raise Push Up'), (5, 'Plank Push up'), (5, 'Push up with side rotations'), (5, 'Side to side Push up'), (5, 'Spiderman Push up'), (5, 'Staggered Push up'), (5, 'Standard Push ups'), (5, 'V Push up'), (5, 'Wall Push up'), (5, 'Wide arm Push up'),
(6, 'Bulgarian Squat'), (6, 'Goblet Squat'), (6, 'Hold Squat'), (6, 'Jump Squat'), (6, 'Lateral Squat'), (6, 'Pistol Squat'), (6, 'Prisoner Squat'), (6, 'Regular Squat'), (6, 'Rolling Squat'), (6, 'Side to Side Squat'), (6, 'Split Jump Squat'), (6, 'Sumo Squat'), (6, 'Wide Squat'),
(7, 'Alternating Lateral Lunge'), (7, 'Clock Lunge'), (7, 'Diagonal Jumper'), (7, 'Elevated Reverse Lunge'), (7, 'Forward Lunge'), (7, 'Lunge Jump'), (7, 'Lunge Mountain Climber'), (7, 'Lunge With Twist'), (7, 'Side Lunge'), (7, 'Split Lunge Jump'), (7, 'Squat Tuck Jump'), (7, 'Sumo Squat'), (7, 'Tick Tock Lunge'),
(8, 'Arm Circles'), (8, 'Box Push Up'), (8, 'Close Arm Push Up'), (8, 'Diamond Push Up'), (8, 'Dip & Kick Out'), (8, 'Downward Facing Dog'), (8, 'Floor Tricep Dips'), (8, 'Opposite Arm & Leg Raise'), (8, 'Pike Push Up'), (8, 'Plank On Hands'), (8, 'Power Punches'), (8, 'Push Ups'), (8, 'Wall Push Up'), (8, 'Wide Arm Push Up');

-- Each exercise shows drawable image_name in lists and image_name1 .. image_nameN in its pager.
UPDATE exercise SET image_name = 'c' || challenge_id || '_' || lower(replace(replace(exe_name, ' & ', '_'), ' ', '_'));

CREATE TEMP TABLE num (n INTEGER);
INSERT INTO num VALUES (1), (2), (3), (4), (5), (6), (7), (8), (9), (10), (11), (12), (13), (14), (15), (16), (17), (18), (19), (20), (21), (22), (23), (24), (25), (26), (27), (28), (29), (30);
CREATE TEMP TABLE level_name (level_id INTEGER, name TEXT);
INSERT INTO level_name VALUES (1, 'Beginner Level 1'), (2, 'Beginner Level 2'), (3, 'Intermediate Level 1'), (4, 'Intermediate Level 2'), (5, 'Advanced Level 1'), (6, 'Advanced Level 2');

INSERT INTO level (name, challenge_id, level_id) SELECT l.name, c.id, l.level_id FROM challenge c, level_name l ORDER BY c.id, l.level_id;
INSERT INTO day (day_number, level_id, challenge_id) SELECT d.n, l.level_id, l.challenge_id FROM level l, num d ORDER BY l.id, d.n;

-- Every fourth day is a rest day with no items; the others hold three exercises of the challenge,
-- with counts (seconds in the plank challenge) that grow with day and level.
INSERT INTO dayitem (item_name, level_id, challenge_id, day_id)
SELECT CASE
         WHEN l.challenge_id = 4 AND l.level_id <= 2 AND k.n = 1
           THEN 'Forearm Plank (' || (10 + 5 * l.level_id + d.n) || ' sec) or Knee Plank (' || (10 + 5 * l.level_id + d.n) || ' sec)'
         WHEN l.challenge_id = 4 THEN e.exe_name || ' (' || (10 + 5 * l.level_id + d.n) || ' sec)'
         ELSE e.exe_name || ' x ' || (5 * l.level_id + d.n)
       END,
       l.level_id, l.challenge_id, d.n
FROM level l, num d, num k, exercise e
WHERE d.n % 4 <> 0 AND k.n <= 3 AND e.challenge_id = l.challenge_id
  AND e.id - (SELECT min(id) FROM exercise WHERE challenge_id = l.challenge_id)
      = (d.n + l.level_id + 3 * k.n) % (SELECT count(*) FROM exercise WHERE challenge_id = l.challenge_id)
ORDER BY l.id, d.n, k.n;

DROP TABLE num;
DROP TABLE level_name;
